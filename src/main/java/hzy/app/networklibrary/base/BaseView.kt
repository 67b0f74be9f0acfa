package hzy.app.networklibrary.base

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import hzy.app.networklibrary.R
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.BaseParams

/**
 * The UI contract used by BaseRequestUtil. Only the three empty-view methods must be implemented.
 * Loading, failure, hiding and every showSuccess method default to doing nothing, so an
 * unoverridden callback silently drops its result. Each callback receives the same BaseParams that
 * started the request, or null.
 */
interface BaseView {

    /**
     * 空页面加载显示状态
     */
    fun emptyLoadingIsVisible(): Boolean

    /**
     * 显示空界面
     */
    fun showEmptyContentView()

    /**
     * 显示空界面
     * @param error 错误内容显示
     * @param failResource 失败显示的图片资源id
     */
    fun showEmptyFailView(error: String?, failResource: Int = R.drawable.ic_fail_data)

    /**
     * 显示正在加载界面
     * @param requestType 请求类型
     */
    fun showLoading(requestType: Int) {}

    /**
     * 显示失败
     * @param params 页面请求参数参数
     * @param error 网络错误内容
     */
    fun showFail(params: BaseParams?, error: String?) {}

    /**
     * 隐藏加载框
     * @param isSuccess 是否请求成功
     * @param params 页面请求参数参数
     * @param srl 如果没有就传null
     * @param error 网络错误内容
     */
    fun hideLoading(isSuccess: Boolean, params: BaseParams?, srl: SmartRefreshLayout?, error: String?) {}

    /**
     * 返回正常数据
     * @param t 网络返回值
     * @param params 页面请求参数参数
     */
    fun showSuccessEntity(params: BaseParams?,t: BaseResponse<BaseDataBean>) {}

    /**
     * 返回正常数据
     * @param t 网络返回值
     * @param params 页面请求参数参数
     */
    fun showSuccessList(params: BaseParams?,t: BaseResponse<List<BaseDataBean>>) {}

    /**
     * 返回正常数据
     * @param t 网络返回值
     * @param params 页面请求参数参数
     */
    fun showSuccessPageList(params: BaseParams?,t: BaseResponse<BasePageInfoBean<BaseDataBean>>) {}

    /**
     * 返回正常数据
     * @param t 网络返回值
     * @param params 页面请求参数参数
     */
    fun showSuccessString(params: BaseParams?,t: BaseResponse<String>) {}

}
