/*
 * Lets the user create a new receiving address or edit or delete an existing one, then sends the
 * form to the server. newInstance posts the existing address as a sticky AddressInfoEvent and
 * starts the activity with addressId, where zero means create; the sticky subscriber copies it
 * into info, and initView uses info to prefill the form and the extras to pick the titles and the
 * delete action. Picking a location opens SearchAddressActivity, whose SearchAddressEvent fills
 * the province, city, area and coordinate fields. On submit the fields are validated and sent as a
 * create or update request, and on success a RefreshAddressList event is posted before the
 * activity finishes.
 */
package minotro.hzy.app.shop.address

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.view.View
import minotro.hzy.app.R
import minotro.hzy.app.base.AppBaseActivity
import minotro.hzy.app.common.AppTipDialogFragment
import hzy.app.baidumaplibrary.SearchAddressActivity
import hzy.app.networklibrary.basbean.AddressListBean
import hzy.app.networklibrary.basbean.SearchAddressEvent
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp
import java.text.DecimalFormat
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 地址更新
 */
class AddressUpdateActivity : AppBaseActivity() {
    /**
     * SEX_* and TAG_* are the values held in sexType and tagType and sent unchanged in the create
     * and update requests; TAG_NO (-1) marks that none of the three tag buttons is selected, while
     * sex has no such empty value.
     */
    companion object {
        const val SEX_NAN = 0
        const val SEX_NV = 1
        const val TAG_JIA = 0
        const val TAG_GONGSI = 1
        const val TAG_XUEXIAO = 2
        const val TAG_NO = -1

        /**
         * Posts info as a sticky event only when it is non-null, then starts the activity.
         * isUpdate is derived from addressId, so 0 opens the create form and any other id, e.g.
         * 15, opens the edit form and later sends updateAddress(15, ...). The event is posted
         * before startActivity so that it is already stored when the new activity's subscriber is
         * registered.
         */
        fun newInstance(mContext: Context, addressId: Int, info: AddressListBean?) {
            info?.let {
                EventBusUtil.postSticky(AddressInfoEvent().apply { this.info = info })
            }
            mContext.startActivity(Intent(mContext, AddressUpdateActivity::class.java)
                .putExtra("isUpdate", addressId != 0).putExtra("addressId", addressId))
        }
    }

    /**
     * Carries the address to prefill from newInstance to the activity; info stays null when the
     * caller passes none.
     */
    class AddressInfoEvent {
        var info: AddressListBean? = null
    }

    /**
     * Sticky, so it still delivers an AddressInfoEvent posted before this activity subscribed; it
     * has to run before initView reads info, otherwise the form opens empty as in create mode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun eventInfo(event: AddressInfoEvent) {
        info = event.info
    }

    override fun onStart() {
        super.onStart()
        // Sticky events are cleared once the activity is started, so a stale AddressInfoEvent is
        // not delivered again to a later instance opened without info.
        EventBusUtil.removeAllSticky()
    }

    /**
     * isUpdate and addressId come only from the intent extras set by newInstance;
     * requestCreateUpdateAddress branches on addressId != 0, which matches isUpdate for those
     * extras.
     */
    private var isUpdate = false
    private var addressId = 0
    private var info: AddressListBean? = null
    /**
     * sexType and tagType mirror the selected state of the sex and tag buttons; every click
     * handler and initSexTag update the views and these fields together, and the request sends the
     * fields, not the view state.
     */
    private var sexType = SEX_NAN
    private var tagType = TAG_NO
    override fun getLayoutId(): Int {
        return R.layout.shop_activity_address_update
    }

    override fun getEmptyLayout(): View {
        return findViewById<NestedScrollView>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The extras are read before super.onCreate so that isUpdate and addressId are already set
        // if the base class calls initView during its onCreate.
        isUpdate = intent.getBooleanExtra("isUpdate", isUpdate)
        addressId = intent.getIntExtra("addressId", addressId)
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Stores both values and syncs the buttons to them; any sex other than SEX_NAN selects
     * xingbie_nv, and any tag outside the three known values, such as TAG_NO, deselects all three
     * tag buttons.
     */
    private fun initSexTag(sex: Int, tag: Int) {
        sexType = sex
        tagType = tag
        //性别
        when (sex) {
            SEX_NAN -> {
                findViewById<TextViewApp>(R.id.xingbie_nan).isSelected = true
                findViewById<TextViewApp>(R.id.xingbie_nv).isSelected = false
            }
            else -> {
                findViewById<TextViewApp>(R.id.xingbie_nan).isSelected = false
                findViewById<TextViewApp>(R.id.xingbie_nv).isSelected = true
            }
        }
        //标签
        when (tag) {
            TAG_JIA -> {
                findViewById<TextViewApp>(R.id.sign_jia).isSelected = true
                findViewById<TextViewApp>(R.id.sign_gongsi).isSelected = false
                findViewById<TextViewApp>(R.id.sign_xuexiao).isSelected = false
            }
            TAG_GONGSI -> {
                findViewById<TextViewApp>(R.id.sign_jia).isSelected = false
                findViewById<TextViewApp>(R.id.sign_gongsi).isSelected = true
                findViewById<TextViewApp>(R.id.sign_xuexiao).isSelected = false
            }
            TAG_XUEXIAO -> {
                findViewById<TextViewApp>(R.id.sign_jia).isSelected = false
                findViewById<TextViewApp>(R.id.sign_gongsi).isSelected = false
                findViewById<TextViewApp>(R.id.sign_xuexiao).isSelected = true
            }
            else -> {
                findViewById<TextViewApp>(R.id.sign_jia).isSelected = false
                findViewById<TextViewApp>(R.id.sign_gongsi).isSelected = false
                findViewById<TextViewApp>(R.id.sign_xuexiao).isSelected = false
            }
        }
    }

    override fun initView() {
        // The two sex buttons act as a radio pair: a click always selects one and deselects the
        // other, and there is no way back to no selection.
        findViewById<TextViewApp>(R.id.xingbie_nan).setOnClickListener {
            findViewById<TextViewApp>(R.id.xingbie_nan).isSelected = true
            findViewById<TextViewApp>(R.id.xingbie_nv).isSelected = false
            sexType = SEX_NAN
        }
        findViewById<TextViewApp>(R.id.xingbie_nv).setOnClickListener {
            findViewById<TextViewApp>(R.id.xingbie_nan).isSelected = false
            findViewById<TextViewApp>(R.id.xingbie_nv).isSelected = true
            sexType = SEX_NV
        }
        // Each tag button toggles: clicking the selected one clears all three and sets TAG_NO,
        // clicking an unselected one selects it alone. Example: with sign_gongsi selected,
        // clicking sign_jia gives TAG_JIA; clicking sign_jia again gives TAG_NO.
        findViewById<TextViewApp>(R.id.sign_jia).setOnClickListener {
            if (findViewById<TextViewApp>(R.id.sign_jia).isSelected) {//取消
                findViewById<TextViewApp>(R.id.sign_jia).isSelected = false
                findViewById<TextViewApp>(R.id.sign_gongsi).isSelected = false
                findViewById<TextViewApp>(R.id.sign_xuexiao).isSelected = false
                tagType = TAG_NO
            } else {
                findViewById<TextViewApp>(R.id.sign_jia).isSelected = true
                findViewById<TextViewApp>(R.id.sign_gongsi).isSelected = false
                findViewById<TextViewApp>(R.id.sign_xuexiao).isSelected = false
                tagType = TAG_JIA
            }
        }
        findViewById<TextViewApp>(R.id.sign_gongsi).setOnClickListener {
            if (findViewById<TextViewApp>(R.id.sign_gongsi).isSelected) {//取消
                findViewById<TextViewApp>(R.id.sign_jia).isSelected = false
                findViewById<TextViewApp>(R.id.sign_gongsi).isSelected = false
                findViewById<TextViewApp>(R.id.sign_xuexiao).isSelected = false
                tagType = TAG_NO
            } else {
                findViewById<TextViewApp>(R.id.sign_jia).isSelected = false
                findViewById<TextViewApp>(R.id.sign_gongsi).isSelected = true
                findViewById<TextViewApp>(R.id.sign_xuexiao).isSelected = false
                tagType = TAG_GONGSI
            }
        }
        findViewById<TextViewApp>(R.id.sign_xuexiao).setOnClickListener {
            if (findViewById<TextViewApp>(R.id.sign_xuexiao).isSelected) {//取消
                findViewById<TextViewApp>(R.id.sign_jia).isSelected = false
                findViewById<TextViewApp>(R.id.sign_gongsi).isSelected = false
                findViewById<TextViewApp>(R.id.sign_xuexiao).isSelected = false
                tagType = TAG_NO
            } else {
                findViewById<TextViewApp>(R.id.sign_jia).isSelected = false
                findViewById<TextViewApp>(R.id.sign_gongsi).isSelected = false
                findViewById<TextViewApp>(R.id.sign_xuexiao).isSelected = true
                tagType = TAG_XUEXIAO
            }
        }
        // Titles and the delete action depend on isUpdate; the header's delete text is shown only
        // when editing, since a new address has no id to delete.
        findViewById<LayoutHeader>(R.id.layout_header).setTitle(if (isUpdate) "修改地址" else "新建地址")
        findViewById<TextViewApp>(R.id.tijiao_text).text = if (isUpdate) "确认修改" else "新建地址"
        findViewById<LayoutHeader>(R.id.layout_header).fabiaoText.visibility = if (isUpdate) View.VISIBLE else View.GONE
        findViewById<LayoutHeader>(R.id.layout_header).fabiaoText.text = "删除"
        findViewById<LayoutHeader>(R.id.layout_header).fabiaoText.setOnClickListener {
            // isFastClick drops repeat taps so several dialogs are not stacked; deletion runs only
            // from the dialog's confirm callback.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            AppTipDialogFragment.newInstance("确定删除该地址吗？").apply {
                mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                    override fun onConfirmClick() {
                        requestDeleteAddress()
                    }
                }
            }.show(supportFragmentManager, AppTipDialogFragment::class.java.name)
        }
        findViewById<TextViewApp>(R.id.tijiao_text)
            .setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                // Checks run in this order and stop at the first empty field: selected area,
                // detail address, then phone; the contact name is not checked. The phone message
                // is the field's current hint, so it follows the mobile or landline mode.
                if (findViewById<TextViewApp>(R.id.map_quyu_text_address).text.toString().isEmpty()) {
                    showToast("请选择收货地址")
                    return@setOnClickListener
                }
                if (findViewById<EditTextApp>(R.id.xiangxidizhi_edit_address).text.toString().isEmpty()) {
                    showToast("请填写详细地址")
                    return@setOnClickListener
                }
                if (findViewById<EditTextApp>(R.id.phone_edit_address).text.toString().isEmpty()) {
                    showToast(findViewById<EditTextApp>(R.id.phone_edit_address).hint.toString())
                    return@setOnClickListener
                }
                requestCreateUpdateAddress()
            }
        // The phone field starts in mobile mode with an 11-character limit; the toggle below
        // switches between this and a 19-character landline mode.
        AppUtil.setLengthInputFilter(findViewById<EditTextApp>(R.id.phone_edit_address), 11)
        findViewById<TextViewApp>(R.id.zuoji_shouji_tip_text).setOnClickListener {
            // isSelected on zuoji_shouji_tip_text marks landline mode. Every switch clears the
            // phone text and swaps the label, hint and length limit, so a number typed in one mode
            // never carries over into the other.
            if (findViewById<TextViewApp>(R.id.zuoji_shouji_tip_text).isSelected) {
                findViewById<TextViewApp>(R.id.zuoji_shouji_tip_text).text = "座机"
                findViewById<TextViewApp>(R.id.zuoji_shouji_tip_text).isSelected = false
                findViewById<TextViewApp>(R.id.shoujihao_tip_text).text = "手机号:${getString(R.string.empty_one_text)}"
                findViewById<EditTextApp>(R.id.phone_edit_address).hint = "请填写手机号"
                findViewById<EditTextApp>(R.id.phone_edit_address).setText("")
                AppUtil.setLengthInputFilter(findViewById<EditTextApp>(R.id.phone_edit_address), 11)
            } else {
                findViewById<TextViewApp>(R.id.zuoji_shouji_tip_text).text = "手机"
                findViewById<TextViewApp>(R.id.zuoji_shouji_tip_text).isSelected = true
                findViewById<TextViewApp>(R.id.shoujihao_tip_text).text = "座机号:${getString(R.string.empty_one_text)}"
                findViewById<EditTextApp>(R.id.phone_edit_address).hint = "请填写座机号"
                findViewById<EditTextApp>(R.id.phone_edit_address).setText("")
                AppUtil.setLengthInputFilter(findViewById<EditTextApp>(R.id.phone_edit_address), 19)
            }
        }
        //更新需要
        info?.let {
            sexType = it.sex
            tagType = it.tag
            initSexTag(sexType, tagType)
            province = it.province ?: ""
            city = it.city ?: ""
            country = it.county ?: ""
            mapAddress = it.area ?: ""//区域地址
            lat = it.lat
            lng = it.lon
            findViewById<TextViewApp>(R.id.map_quyu_text_address).text = mapAddress
            findViewById<EditTextApp>(R.id.xiangxidizhi_edit_address).setText(it.address ?: "")
            findViewById<EditTextApp>(R.id.xiangxidizhi_edit_address).setSelection((it.address ?: "").length)
            findViewById<EditTextApp>(R.id.name_edit_address).setText(it.linkman ?: "")
            findViewById<EditTextApp>(R.id.name_edit_address).setSelection((it.linkman ?: "").length)
            // A stored number longer than 11 characters, e.g. 12, is treated as a landline, so
            // landline mode is switched on first; performClick has to come before setText because
            // the toggle clears the field and widens the limit to 19.
            if ((it.mobile ?: "").length > 11) {
                findViewById<TextViewApp>(R.id.zuoji_shouji_tip_text).performClick()
            }
            findViewById<EditTextApp>(R.id.phone_edit_address).setText(it.mobile ?: "")
            findViewById<EditTextApp>(R.id.phone_edit_address).setSelection((it.mobile ?: "").length)
        } ?: kotlin.run {
            // Without info the buttons show the defaults: SEX_NAN selected and no tag.
            initSexTag(sexType, tagType)
        }
        findViewById<TextViewApp>(R.id.map_quyu_text_address)
            .setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                // Passes the current area value as country; the chosen place comes back later as a
                // SearchAddressEvent handled by eventInfo.
                SearchAddressActivity.newInstance(mContext, country)
            }
        initData()
    }

    /**
     * Location fields are filled either from the prefilled info or from SearchAddressEvent;
     * country holds the county or area value, and lat and lng stay 0.0 until one of those sets
     * them.
     */
    private var mapName = ""
    private var mapAddress = ""
    private var lat = 0.0
    private var lng = 0.0
    private var province = ""
    private var city = ""
    private var country = ""

    /**
     * Replaces all location fields with the search result and shows mapName rather than
     * mapAddress; since the request sends the displayed text as the area, a new search sends the
     * place name while an untouched edit resends the stored area.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: SearchAddressEvent) {
        mapName = event.addressName
        mapAddress = event.address
        lat = event.latitude
        lng = event.longitude
        province = event.addressProvince
        city = event.addressCity
        country = event.addressArea
        findViewById<TextViewApp>(R.id.map_quyu_text_address).text = "$mapName"
    }

    /**
     * 删除地址
     */
    fun requestDeleteAddress() {
        mContext.showDialogLoading(true)
        // Deletes by addressId; on success the list screen is told to refresh through
        // RefreshAddressList before this activity finishes, and on error the activity stays open.
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().deleteAddress(addressId), mContext, this, object : HttpObserver<String>(mContext) {
            override fun next(t: BaseResponse<String>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@AddressUpdateActivity, null, 1)
                EventBusUtil.post(AddressListActivity.RefreshAddressList())
                mContext.showToastCenterText(t.msg)
                finish()
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@AddressUpdateActivity, errorInfo, null, 1)
            }
        })
    }

    /**
     * 新建，更新地址请求
     */
    private fun requestCreateUpdateAddress() {
        mContext.showDialogLoading(true)
        // Coordinates are sent as strings with exactly six decimals, e.g. 113.12345678 becomes
        // "113.123457" and 22.5431 becomes "22.543100".
        val df = DecimalFormat("#.000000")
        // A non-zero addressId sends updateAddress with that id first; otherwise createAddress
        // gets the same eleven fields. Both read the name, phone, area and detail text from the
        // views at submit time.
        if (addressId != 0) {
            BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().updateAddress(
                addressId,
                findViewById<EditTextApp>(R.id.name_edit_address).text.toString(),
                findViewById<EditTextApp>(R.id.phone_edit_address).text.toString(),
                sexType,
                tagType,
                province,
                city,
                country,
                df.format(lat),
                df.format(lng),
                findViewById<TextViewApp>(R.id.map_quyu_text_address).text.toString(),
                findViewById<EditTextApp>(R.id.xiangxidizhi_edit_address).text.toString()),
                mContext, this, object : HttpObserver<String>(mContext) {
                    override fun next(t: BaseResponse<String>) {
                        // Success handling is the same in both branches and in delete: common
                        // success handling, list refresh event, the server's message as a toast,
                        // then finish.
                        BaseRequestUtil.nextInfoCommon(mContext, this@AddressUpdateActivity, null, 1)
                        EventBusUtil.post(AddressListActivity.RefreshAddressList())
                        mContext.showToastCenterText(t.msg)
                        finish()
                    }

                    override fun error(errorInfo: String?) {
                        BaseRequestUtil.errorInfoCommon(mContext, this@AddressUpdateActivity, errorInfo, null, 1)
                    }
                })
        } else {
            BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().createAddress(
                findViewById<EditTextApp>(R.id.name_edit_address).text.toString(),
                findViewById<EditTextApp>(R.id.phone_edit_address).text.toString(),
                sexType,
                tagType,
                province,
                city,
                country,
                df.format(lat),
                df.format(lng),
                findViewById<TextViewApp>(R.id.map_quyu_text_address).text.toString(),
                findViewById<EditTextApp>(R.id.xiangxidizhi_edit_address).text.toString()),
                mContext, this, object : HttpObserver<String>(mContext) {
                    override fun next(t: BaseResponse<String>) {
                        BaseRequestUtil.nextInfoCommon(mContext, this@AddressUpdateActivity, null, 1)
                        EventBusUtil.post(AddressListActivity.RefreshAddressList())
                        mContext.showToastCenterText(t.msg)
                        finish()
                    }

                    override fun error(errorInfo: String?) {
                        BaseRequestUtil.errorInfoCommon(mContext, this@AddressUpdateActivity, errorInfo, null, 1)
                    }
                })
        }
    }


    private fun initData() {

    }
}
