/*
 * Loads notices page by page into mList through requestData. Pull-to-refresh and retry restart at
 * page 1, and load-more asks for the next page. The inherited pageNum and isLastPage fields carry
 * the paging state between calls, and the SmartRefreshLayout is both the refresh control and the
 * empty-state host.
 */
package minotro.hzy.app.chat

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import minotro.hzy.app.R
import minotro.hzy.app.base.AppBaseActivity
import minotro.hzy.app.html.WenzhangDetailActivity
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.NotifyListInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.toYearMonthDayQianbao
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp

/**
 * 系统通知 / 订单消息 (from the message centre): notifyList of [type], paged, newest first as the
 * server sends them; a tap opens the notice text.
 */
class NotifyListActivity : AppBaseActivity() {

    companion object {
        fun newInstance(mContext: BaseActivity, type: Int, title: String) {
            mContext.startActivity(Intent(mContext, NotifyListActivity::class.java)
                .putExtra("type", type)
                .putExtra("title", title))
        }
    }

    /**
     * type and title come only from the launching intent. type selects which notifyList is
     * fetched.
     */
    private var type = 0
    private var title = ""
    private val mList = ArrayList<NotifyListInfoBean>()
    private lateinit var mAdapter: BaseRecyclerAdapter<NotifyListInfoBean>

    override fun onCreate(savedInstanceState: Bundle?) {
        // Both extras are read before super.onCreate because initView uses title and requestData
        // uses type. A missing type stays 0.
        type = intent.getIntExtra("type", type)
        title = intent.getStringExtra("title") ?: ""
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int = R.layout.chat_activity_notify_list

    override fun getEmptyLayout(): View = findViewById<SmartRefreshLayout>(R.id.srl)

    override fun initView() {
        findViewById<LayoutHeader>(R.id.layout_header).setTitle(title)
        val srl = findViewById<SmartRefreshLayout>(R.id.srl)
        // Refresh restarts at page 1, and load-more continues from the current pageNum.
        srl.setOnRefreshListener { requestData(true) }
        srl.setOnLoadmoreListener { requestData(false) }
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        mAdapter = object : BaseRecyclerAdapter<NotifyListInfoBean>(R.layout.chat_item_notify_list, mList) {
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                val bean = mList[position]
                val itemView = holder.itemView
                itemView.findViewById<TextViewApp>(R.id.title_text).text = bean.title ?: ""
                itemView.findViewById<TextViewApp>(R.id.content_text).text = bean.content ?: ""
                // A createTime of 0 or less shows no date.
                itemView.findViewById<TextViewApp>(R.id.time_text).text =
                    if (bean.createTime > 0) bean.createTime.toYearMonthDayQianbao() else ""
            }
        }
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return
                val bean = mList[position]
                // When a notice has no title, the screen's title is used instead.
                WenzhangDetailActivity.newInstance(mContext, bean.id, bean.title ?: title, bean.content ?: "")
            }
        })
        recyclerView.adapter = mAdapter
        showEmptyLoading()
        requestData(true)
    }

    /**
     * Shows the loading state again and reloads from page 1.
     */
    override fun retry() {
        super.retry()
        showEmptyLoading()
        requestData(true)
    }

    private fun requestData(isFirst: Boolean) {
        // Only a refresh resets pageNum. Load-more uses whatever value the last success left.
        if (isFirst) pageNum = 1
        val srl = findViewById<SmartRefreshLayout>(R.id.srl)
        BaseRequestUtil.requestApiPageList(BaseRequestUtil.getHttpApi().notifyList(pageNum, type), mContext, this,
            object : HttpObserver<BasePageInfoBean<NotifyListInfoBean>>(mContext) {
                override fun next(t: BaseResponse<BasePageInfoBean<NotifyListInfoBean>>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@NotifyListActivity, srl)
                    // With no data, the common handling has already stopped the refresh, and the
                    // list stays as it was.
                    val data = t.data ?: return
                    // Clearing follows the page number the server reports, not isFirst. A page-1
                    // answer always replaces the list.
                    if (data.pageNum == 1) mList.clear()
                    // After a successful load of page 1, pageNum becomes 2, so the next load-more
                    // asks for page 2.
                    pageNum++
                    isLastPage = data.isLastPage
                    // Load-more is switched off once the server reports the last page, and
                    // switched back on after a refresh that has more.
                    srl.setEnableLoadmore(!isLastPage)
                    mList.addAll(data.list)
                    mAdapter.notifyDataSetChanged()
                    // The no-data view appears only when the accumulated list is empty.
                    if (mList.isEmpty()) showEmptyNoDataView()
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@NotifyListActivity, errorInfo, srl)
                }
            })
    }
}
