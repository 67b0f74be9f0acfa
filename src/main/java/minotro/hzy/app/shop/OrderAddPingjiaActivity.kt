/*
 * Collects a written review and a star mark for one order, lets the user pick photos, and submits
 * them to the server. The order and shop details arrive as intent extras set by newInstance.
 * Confirm checks the text and then asks the photo view to upload. The comment request itself is
 * sent only when a PhotoSelectEvent reaches eventInfo on the main thread. On success it posts a
 * RefreshOrderListEvent with eventType "finish" and closes the screen.
 */
package minotro.hzy.app.shop

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

import minotro.hzy.app.R
import minotro.hzy.app.base.AppBaseActivity
import minotro.hzy.app.shop.view.Star

import cn.luck.picture.lib.PictureSelector

import hzy.app.networklibrary.basbean.PhotoListBean
import hzy.app.networklibrary.basbean.PhotoSelectEvent
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MinganciUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.HeaderWithViewLayout
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.LayoutPhotoSelect
import hzy.app.networklibrary.view.TextViewApp

import java.util.ArrayList

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OrderAddPingjiaActivity : AppBaseActivity() {

    private var orderId: String = ""
    private var shopName: String = ""
    private var shopIcon: String = ""
    private var shopId = 0
    override fun getEmptyLayout(): View {
        return findViewById<NestedScrollView>(R.id.root_layout)
    }

    /**
     * The extras are assigned before super.onCreate, so they are already set for anything the base
     * class runs during its own onCreate. A missing shopId keeps its default of 0.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        shopName = intent.getStringExtra("shopName")
        orderId = intent.getStringExtra("orderId")
        shopIcon = intent.getStringExtra("shopIcon")
        shopId = intent.getIntExtra("shopId", shopId)
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun getLayoutId(): Int {
        return R.layout.shop_good_activity_order_pingjia
    }

    override fun initView() {
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("评价")

        // Request code 188 here matches the one checked in onActivityResult. The width is the
        // screen width minus two 20dp margins; for example, a 1080px screen at density 3 gives
        // 1080 - 60*2 = 960px.
        findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).initData(mContext, 4, 188,
                null, AppUtil.getDisplayW() - StringUtil.dp2px(20f) * 2, 4, R.drawable.pj_sctp)

        // On touch-down anywhere in the content area, window focus is cleared and the keyboard is
        // opened for the review field. Returning false lets the touch continue through normal
        // dispatch.
        findViewById<FrameLayout>(R.id.content_layout).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_DOWN) {
                    mContext.window.decorView.clearFocus()
                    EditTextUtil.showSoft(mContext, findViewById<EditTextApp>(R.id.content_edit))
                }
                return false
            }
        })
        // shopIcon is turned into a photo list and only its first entry is used. firstOrNull
        // yields null for an empty list, and R.drawable.temp_shop is passed alongside it.
        findViewById<HeaderWithViewLayout>(R.id.header_icon_layout).setHeadIcon(AppUtil.getPhotoRealList(shopIcon).firstOrNull(), R.drawable.temp_shop)
        findViewById<TextViewApp>(R.id.name_text).setText(shopName)

        findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Repeated taps within the fast-click window are ignored, so two uploads cannot
                // start from one quick double tap.
                if (AppUtil.isFastClick()) {
                    return
                }

                var content = findViewById<EditTextApp>(R.id.content_edit).text.toString()
                // Only a zero-length text is rejected; a text made only of spaces passes this
                // check.
                if (content.isEmpty()) {
                    showToast(mContext, "请输入评论内容")
                    return
                }

                if (MinganciUtil.isContainMinganci(mContext, content)) {
                    showToast(mContext, "含有违禁词，请重新输入")
                    return
                }
                LogUtil.show("==star.mark:" + findViewById<Star>(R.id.star).mark, "Star")
                // Nothing is sent to the comment API here. The upload is started first, and the
                // comment goes out later from eventInfo.
                findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).requestUploadPhoto(mContext)
            }
        })

        findViewById<Star>(R.id.star).setStarChangeLister(object : Star.OnStarChangeListener {
            override fun onStarChange(mark: Float?) {
                LogUtil.show("==mark:" + mark, "Star")
            }
        })

        initData()
    }




    /**
     * The content, star mark and photos are read again when the request is built, so they reflect
     * the views at send time. The mark is formatted through AppUtil.formatPrice before sending.
     */
    private fun requestAddPinglun() {
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(BaseRequestUtil.httpApi.addComment(orderId, shopId
                , getUserId(mContext), AppUtil.formatPrice(findViewById<Star>(R.id.star).mark)
                , findViewById<EditTextApp>(R.id.content_edit).text.toString()
                , findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).getPhoto()), mContext, this, object : HttpObserver<String>(mContext) {
            override fun next(t: BaseResponse<String>) {
                 // The shared success handler runs first, then the server message is shown, the
                 // order list is told to refresh, and the activity closes.
                 BaseRequestUtil.nextInfoCommon(mContext, this@OrderAddPingjiaActivity, null, 1)
                 showToastCenterText(mContext, t.msg)
                 val info = OrderListFragment.RefreshOrderListEvent()
                 info.eventType = "finish"
                 EventBusUtil.post(info)
                 finish()
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@OrderAddPingjiaActivity, errorInfo, null, 1)
            }
        })


    }

    /**
     * Every PhotoSelectEvent delivered to this activity starts one submission. Main-thread
     * delivery keeps the view reads in requestAddPinglun on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(info: PhotoSelectEvent) {
        requestAddPinglun()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results with null data, another request code or a result other than RESULT_OK are
        // ignored. Each selected item's local path becomes one PhotoListBean handed to the photo
        // view.
        if (data != null) {
            if (requestCode == 188 && resultCode == Activity.RESULT_OK) {
                val selectList = PictureSelector.obtainMultipleResult(data)

                val result = ArrayList<PhotoListBean>()

                selectList.forEach { local ->
                    val bean = PhotoListBean()
                    bean.photoPath = local.path
                    result.add(bean)
                }

                findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).setData(mContext, result, null)
            }
        }
    }

    private fun initData() {

    }

    companion object {
        /**
         * This starts the activity rather than returning an instance. The extra keys must match
         * those read in onCreate.
         */
        fun newInstance(mContext: Context, orderId: String, shopId: Int, shopName: String, shopIcon: String) {
            mContext.startActivity(Intent(mContext, OrderAddPingjiaActivity::class.java)
                    .putExtra("orderId", orderId)
                    .putExtra("shopId", shopId)
                    .putExtra("shopIcon", shopIcon)
                    .putExtra("shopName", shopName))
        }
    }
}
