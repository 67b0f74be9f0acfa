/*
 * Shows one withdrawal record. The activity is started with an objectId, shows a loading state,
 * fetches the record through the tixianDetail API and fills the views from the returned
 * TixianDetailBean. retry repeats the same loading-and-request step. A response without data
 * leaves the views as the layout defines them.
 */
package minotro.hzy.app.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import minotro.hzy.app.R
import minotro.hzy.app.base.AppBaseActivity

import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.TixianDetailBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.toYearMonthDayQianbao

import kotlinx.android.synthetic.main.mine_activity_zhangdan_detail.*

class ZhangdanDetailActivity : AppBaseActivity() {

    /**
     * 跳转
     */
    companion object {
        /**
         * Opens the detail page; objectId is the record id that requestData later sends to
         * tixianDetail.
         */
        fun newInstance(mContext: Context,objectId:String) {
            mContext.startActivity(Intent(mContext, ZhangdanDetailActivity::class.java)
                .putExtra("objectId", objectId)
            )
        }
    }
    override fun getEmptyLayout(): View {
        return root_layout
    }

    private var objectId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate, so the id is already in place if the base setup calls
        // initView, which requests data with it.
        objectId = intent.getStringExtra("objectId")
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initView() {
        layout_header.setTitle("账单详情")
        initData()
    }

    private fun initData(){
        showEmptyLoading()
        requestData()
    }


    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    // accountType 0 is shown as Alipay and any other value as bank card. The formatted amount is
    // prefixed with a minus sign.
    private fun initViewData(info: TixianDetailBean){
        tixian_tip_text.setText("提现到${if(info.accountType == 0) "支付宝" else "银行卡"}")
        yue_tixian_text.setText("-${AppUtil.formatPrice(info.money)}")
        tixianzhanghu.setText(info.account)
        tixianzhanghu_name.setText(info.name)
        tixian_create_time_text.setText(info.createTime.toYearMonthDayQianbao())
//        0提现中 1已到账 其他为提现失败
        when(info.status){
            // For status 0 the progress views keep their layout defaults, and only the time text
            // is filled from updateTime.
            0->{
                tixian_daozhang_time_text.setText(info.updateTime.toYearMonthDayQianbao())
            }
            1->{
                // For status 1 the in-progress tip is made invisible but keeps its space, and the
                // arrival icon and text are switched to their selected state.
                tixianzhong_tip_text.visibility = View.INVISIBLE
                yujidaozhang_tip_text.setText("已到账")

                tixian_daozhang_tip_img.isSelected = true
                yujidaozhang_tip_text.isSelected = true
                tixian_daozhang_time_text.setText(info.updateTime.toYearMonthDayQianbao())
            }
            else->{
                // For any other status the whole progress layout is replaced by the failure
                // layout, and a null content shows as empty text.
                tixian_jindu_layout.visibility = View.GONE
                tixian_shibai_layout.visibility = View.VISIBLE
                tixian_shibai_text.setText(info.content ?: "")
            }
        }

    }


    /**
     * 请求数据
     */
    private fun requestData() {
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().tixianDetail(objectId),
            mContext, this,
            object : HttpObserver<TixianDetailBean?>(mContext) {
                override fun next(t: BaseResponse<TixianDetailBean?>) {
                    // The common success handling runs first; the views are filled only when data
                    // is non-null.
                    BaseRequestUtil.nextInfoCommon(mContext, this@ZhangdanDetailActivity, null)
                    t.data?.apply {
                        initViewData(this)
                    }
                }
                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@ZhangdanDetailActivity,
                        errorInfo,
                        null
                    )
                }

            })
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_activity_zhangdan_detail
    }
}
