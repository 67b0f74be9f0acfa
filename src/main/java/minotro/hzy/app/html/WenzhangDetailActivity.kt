/*
 * Shows an article without any request. newInstance carries the html itself in the Intent, and a
 * null html becomes an empty string. onCreate reads id, title and contentHtml before calling
 * super.onCreate. initView puts the title in the header and hands the html to
 * WebViewActivity.loadContent.
 */
package minotro.hzy.app.html

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout
import minotro.hzy.app.R
import minotro.hzy.app.base.AppBaseActivity
import minotro.hzy.app.common.WebViewActivity
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.view.LayoutHeader

/**
 * 文章详情: a news item or notice, its title in the header and its html content below.
 */
class WenzhangDetailActivity : AppBaseActivity() {

    private var id = 0
    private var title = ""
    private var contentHtml = ""

    companion object {
        fun newInstance(mContext: BaseActivity, id: Int, title: String, contentHtml: String?) {
            mContext.startActivity(Intent(mContext, WenzhangDetailActivity::class.java)
                .putExtra("id", id)
                .putExtra("title", title)
                .putExtra("contentHtml", contentHtml ?: ""))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        id = intent.getIntExtra("id", id)
        title = intent.getStringExtra("title") ?: ""
        contentHtml = intent.getStringExtra("contentHtml") ?: ""
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int = R.layout.common_activity_webview

    override fun getEmptyLayout(): View = findViewById<LinearLayout>(R.id.root_layout)

    override fun initView() {
        findViewById<LayoutHeader>(R.id.layout_header).setTitle(title)
        WebViewActivity.loadContent(findViewById<WebView>(R.id.web_view), contentHtml)
    }
}
