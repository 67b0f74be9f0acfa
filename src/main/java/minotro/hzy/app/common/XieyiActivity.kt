/*
 * Fetches one agreement from the server and shows it in the shared web layout. newInstance passes
 * type and title, and onCreate reads them before calling super.onCreate. initView sets the header
 * and calls requestData, and retry calls requestData again. requestData shows the loading state
 * and asks getXieyi(type) for the text. On success it calls nextInfoCommon and hands the content
 * to WebViewActivity.loadContent; on failure the error goes to errorInfoCommon.
 */
package minotro.hzy.app.common

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout
import minotro.hzy.app.R
import minotro.hzy.app.base.AppBaseActivity
import hzy.app.networklibrary.basbean.XieyiBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.view.LayoutHeader

/**
 * 协议: the agreement text of [type] from getXieyi (0 用户服务协议, 1 隐私协议, 2 跑腿服务协议/计价规则,
 * 3 代驾服务协议/计价说明), shown as html.
 */
class XieyiActivity : AppBaseActivity() {

    private var type = 0
    private var title = ""

    companion object {
        fun newInstance(mContext: BaseActivity, type: Int, title: String) {
            mContext.startActivity(Intent(mContext, XieyiActivity::class.java)
                .putExtra("type", type)
                .putExtra("title", title))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // A missing extra keeps 0.
        type = intent.getIntExtra("type", type)
        title = intent.getStringExtra("title") ?: ""
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int = R.layout.common_activity_webview

    override fun getEmptyLayout(): View = findViewById<LinearLayout>(R.id.root_layout)

    override fun initView() {
        findViewById<LayoutHeader>(R.id.layout_header).setTitle(title)
        requestData()
    }

    override fun retry() {
        super.retry()
        requestData()
    }

    private fun requestData() {
        showEmptyLoading()
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().getXieyi(type), mContext, this,
            object : HttpObserver<XieyiBean>(mContext) {
                override fun next(t: BaseResponse<XieyiBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@XieyiActivity, null, 0)
                    WebViewActivity.loadContent(findViewById<WebView>(R.id.web_view), t.data?.content ?: "")
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@XieyiActivity, errorInfo, null, 0)
                }
            })
    }
}
