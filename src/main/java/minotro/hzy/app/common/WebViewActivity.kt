/*
 * Shows either a link or an html text in a WebView under a titled header. newInstance turns a null
 * url or title into an empty string. onCreate reads both extras before calling super.onCreate, and
 * initView sets the title and passes the url to loadContent. loadContent is also used by
 * XieyiActivity and WenzhangDetailActivity. Back steps through the page history before it leaves
 * the screen, and onDestroy destroys the WebView.
 */
package minotro.hzy.app.common

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import minotro.hzy.app.R
import minotro.hzy.app.base.AppBaseActivity
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.view.LayoutHeader

/**
 * 网页: shows a link (http/https/file) in a WebView, or, when the text is not a link, the text as
 * html.
 */
class WebViewActivity : AppBaseActivity() {

    private var url = ""
    private var title = ""

    companion object {
        fun newInstance(mContext: BaseActivity, url: String?, title: String? = "") {
            mContext.startActivity(Intent(mContext, WebViewActivity::class.java)
                .putExtra("url", url ?: "")
                .putExtra("title", title ?: ""))
        }

        /** Loads [content] into [webView]: a link is opened, any other text is shown as html. */
        fun loadContent(webView: WebView, content: String) {
            // JavaScript and DOM storage are turned on for every caller, whether the content is a
            // link or html text.
            webView.settings.javaScriptEnabled = true
            webView.settings.domStorageEnabled = true
            // A plain WebViewClient keeps clicked links inside this WebView instead of handing
            // them to a browser.
            webView.webViewClient = WebViewClient()
            val trimmed = content.trim()
            if (trimmed.startsWith("http://") || trimmed.startsWith("https://") || trimmed.startsWith("file://")) {
                webView.loadUrl(trimmed)
            } else {
                // With a null base URL, relative paths inside the html have nothing to resolve
                // against. An empty content gives a blank page.
                webView.loadDataWithBaseURL(null, trimmed, "text/html", "utf-8", null)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        url = intent.getStringExtra("url") ?: ""
        title = intent.getStringExtra("title") ?: ""
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int = R.layout.common_activity_webview

    override fun getEmptyLayout(): View = findViewById<LinearLayout>(R.id.root_layout)

    override fun initView() {
        findViewById<LayoutHeader>(R.id.layout_header).setTitle(title)
        loadContent(findViewById(R.id.web_view), url)
    }

    override fun onBackPressed() {
        val webView = findViewById<WebView>(R.id.web_view)
        // Back walks the WebView's own history first and closes the screen only when there is no
        // earlier page.
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        // The ?. skips destroy when findViewById finds no view. The WebView is destroyed before
        // the activity's own teardown.
        findViewById<WebView>(R.id.web_view)?.destroy()
        super.onDestroy()
    }
}
