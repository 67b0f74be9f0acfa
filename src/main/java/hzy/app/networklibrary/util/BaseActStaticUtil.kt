/*
 * Top-level functions that each forward to the call of the same name on their first argument. Java
 * code can use them in plain f(activity, ...) form; arguments pass through unchanged and the
 * result is returned as is.
 */
package hzy.app.networklibrary.util

import android.content.Context
import android.view.MotionEvent
import android.widget.EditText
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import hzy.app.networklibrary.base.BaseActivity

/**
 * BaseActExtraUtil 的扩展函数以 f(activity, ...) 形式调用时用的重载
 */

fun showToast(context: BaseActivity, msg: String?) = context.showToast(msg)

fun showToastCenterText(context: BaseActivity, message: String?) = context.showToastCenterText(message)

fun finishSrl(context: BaseActivity, srl: SmartRefreshLayout) = context.finishSrl(srl)

/**
 * mContext is passed on separately from activity and is not replaced by it.
 */
fun setDrawable(activity: BaseActivity, mContext: Context, editText: EditText, rightResource: Int) =
    activity.setDrawable(mContext, editText, rightResource)

fun setRect(activity: BaseActivity, editText: EditText, event: MotionEvent) = activity.setRect(editText, event)

fun weixinLogin(activity: BaseActivity) = activity.weixinLogin()

fun requestUpdateRegisterIdKehu(context: Context, registerId: String?) = context.requestUpdateRegisterIdKehu(registerId)
