/*
 * Shows a shop's address, cover photo, phone numbers, business hours and notice on a
 * pull-to-refresh page, filling them from one shop-info request keyed by the objectId passed in
 * through newInstance. onCreate reads that id back from the arguments, so newInstance is the way
 * to create the fragment. initView wires the refresh gesture to requestData, and initData and
 * retry show the loading state before calling it too. On success the response data goes to
 * initViewData, which rebinds every view and click handler, while the shared srl view is handed to
 * the common success and error helpers.
 */
package minotro.hzy.app.shop

import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import minotro.hzy.app.R

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.ShopDetailInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.clickSinglePhoto
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.TextViewApp

class ShopIntroFragment : BaseFragment() {

    /**
     * Shop id sent to shopInfo; it stays 0 if the fragment was created without arguments.
     */
    private var objectId: Int = 0

    companion object {
        /**
         * Stores the id under the "objectId" key that onCreate reads back, so the two keys must
         * stay equal.
         */
        fun newInstance(objectId: Int): ShopIntroFragment {
            val fragment = ShopIntroFragment()
            val bundle = Bundle()
            bundle.putInt("objectId", objectId)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Looks the refresh layout up in mView, so this only works once the view has been inflated.
     */
    override fun getEmptyLayout(): View {
        return mView.findViewById<SmartRefreshLayout>(R.id.srl)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            objectId = bundle.getInt("objectId")
        }
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        isInitRoot()
    }

    /**
     * Visibility changes are ignored until isInitView is set; after that, becoming visible calls
     * initRootLayout only when isInitRoot() returns false.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) {
            return
        }
        if (isVisibleToUser) {
            if (!isInitRoot())
                initRootLayout()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Layout setup is left to initRootLayout, after which the base class's mView is returned.
        initRootLayout()
        return mView
    }

    override fun getLayoutId(): Int {
        return R.layout.shop_good_fragment_shop_intro
    }

    override fun initView(mView: View) {
        ViewUtil.initSrlNestScroll(mView.findViewById<SmartRefreshLayout>(R.id.srl), mView.findViewById<NestedScrollView>(R.id.nest_scroll_view), false)
        // Pull-to-refresh reloads without showing the loading state, unlike initData and retry.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            requestData()
        }
    }

    override fun onResume() {
        super.onResume()
        isInitRoot()
    }

    override fun initData() {
        //显示加载数据
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    private fun initViewData(info: ShopDetailInfoBean) {
        val v = mView
        val mAddreddText = v.findViewById<TextViewApp>(R.id.shop_address_text)
        // City and address are joined with no separator, e.g. "CityA" and "12 Road" give "CityA12
        // Road".
        mAddreddText.text = info.localCity + info.address
        //封面照
        val shopPhotoList = AppUtil.getPhotoRealList(info.logo)//多个封面照
        // Only the first logo photo is shown; with none, the placeholder is shown and the listener
        // is replaced by an empty one, so a listener set by an earlier refresh cannot open a stale
        // photo.
        if (shopPhotoList.isNotEmpty()) {
            v.findViewById<ImageView>(R.id.shop_cover_img).setImageURLRound(shopPhotoList[0], StringUtil.dp2px(4f))
            v.findViewById<ImageView>(R.id.shop_cover_img).setOnClickListener {
                // Clicks for which isFastClick() is true are dropped here and in the handlers
                // below.
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                clickSinglePhoto(mContext, v.findViewById<ImageView>(R.id.shop_cover_img), shopPhotoList[0])
            }
        } else {
            v.findViewById<ImageView>(R.id.shop_cover_img).setImageURLRound(R.drawable.default_placeholder, StringUtil.dp2px(4f))
            v.findViewById<ImageView>(R.id.shop_cover_img).setOnClickListener { }
        }
        //联系手机号
        val mPhoneText = v.findViewById<TextViewApp>(R.id.shop_phone_text)
        mPhoneText.text = info.phone
        //座机
        val mPhoneTextZuoji = v.findViewById<TextViewApp>(R.id.shop_phone_text_zuoji)
        mPhoneTextZuoji.text = info.landline
        //手机号
        v.findViewById<LinearLayout>(R.id.shop_phone_layout).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            AppUtil.callPhoneToActivity(getMContext(), info.phone)
        }
        //座机
        v.findViewById<LinearLayout>(R.id.shop_phone_layout_zuoji).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            AppUtil.callPhoneToActivity(getMContext(), info.landline)
        }
        //查看营业执照
        v.findViewById<TextViewApp>(R.id.chakanyyzz).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // A null businessPhoto becomes an empty string before YyzzActivity is opened.
            YyzzActivity.newInstance(getMContext(), info.authenticationInfo.businessPhoto?:"")
        }

        //营业时间
        val mYyTimeText = v.findViewById<TextViewApp>(R.id.yingyeshijian_text)
        // Start and end are joined with " - ", e.g. "09:00" and "21:00" give "09:00 - 21:00".
        mYyTimeText.text = info.startTime + " - " + info.endTime
        //公告
        val mGonggaoText = v.findViewById<TextViewApp>(R.id.shop_gonggao_text)
        // A null or empty notice shows "无" instead.
        mGonggaoText.text = if (info.notice.isNullOrEmpty()) "无" else info.notice
    }

    //商家详细信息
    private fun requestData() {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.shopInfo(objectId), mContext, this, object : HttpObserver<ShopDetailInfoBean>(mContext) {
            override fun next(t: BaseResponse<ShopDetailInfoBean>) {
                // The common success helper runs with srl before the data check, whether or not
                // data is present; null data leaves the views as they were.
                BaseRequestUtil.nextInfoCommon(getMContext(), this@ShopIntroFragment, mView.findViewById<SmartRefreshLayout>(R.id.srl))

                t.data?.let {
                    initViewData(it)
                }
            }

            // The message, which may be null, goes to the common error helper with srl, and the
            // views keep their earlier contents.
            override fun error(errorInfo: String?) {
                //未显示详细信息
                BaseRequestUtil.errorInfoCommon(getMContext(), this@ShopIntroFragment, errorInfo, mView.findViewById<SmartRefreshLayout>(R.id.srl))

            }
        })
    }

}
