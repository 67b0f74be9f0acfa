/*
 * Extension functions on BaseActivity and Context that give screens shared behaviour: custom
 * toasts, a clear icon for edit texts, Umeng sharing and login, and server requests for collect,
 * follow and like. The toggle requests are optimistic. They flip the view's selected state at once
 * and broadcast an AdapterRefreshEvent through EventBus. They then call the HTTP API and, on the
 * main thread, either take the state from the server's result or flip back on error, broadcasting
 * again. The register-id updates run outside the activity's subscription set and only log success.
 */
package hzy.app.networklibrary.util

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

import hzy.app.networklibrary.R
import hzy.app.networklibrary.basbean.AdapterRefreshEvent
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.ResultBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.view.TextViewApp

import org.greenrobot.eventbus.EventBus
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers

/** 基本的activity逻辑处理

 */

/**
 * 显示底部消息
 *
 * @param msg 消息内容
 */
fun BaseActivity.showToast(msg: String?, toastLayoutId: Int = R.layout.toast_widget, duration: Int = Toast.LENGTH_SHORT) {
    // Any exception while inflating or showing is printed and swallowed, so a bad custom
    // toastLayoutId does not crash the caller.
    try {
        // Null and empty messages are dropped without showing anything.
        if (TextUtils.isEmpty(msg)) return
        // Finishing activities are skipped, so nothing is inflated against a context that is being
        // torn down.
        if (!isFinishing) {
            val toast = toast()
            val view = LayoutInflater.from(this).inflate(toastLayoutId, null)
            toast.view = view
            toast.duration = duration
            // The toast sits above the bottom edge by one eighth of the screen height; on a
            // 1920-pixel-tall display that is 240 pixels.
            toast.setGravity(Gravity.BOTTOM, 0, resources.displayMetrics.heightPixels / 8)
            // Any layout passed as toastLayoutId must contain a TextViewApp with id
            // toast_widget_message, or the lookup yields null and the assignment throws into the
            // catch.
            val textView = view.findViewById<TextViewApp>(R.id.toast_widget_message)
            textView.text = msg
            toast.show()
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * Copies four profile fields through the set* helpers, turning null strings into empty ones;
 * vipStatus is passed unchanged.
 */
fun BaseActivity.setUserInfo(info: PersonInfoBean) {
    //更新头像图片地址
    setUrl(this,info.headIcon?:"")
    //更新昵称
    setName(this,info.nickname?:"")
    //更新会员身份
    setVipStatus(this,info.vipStatus)
    //更新推广码
    setAppNo(this,info.username?:"")
}

/**
 * 显示自定义toast,用于显示相关指导
 *
 * @param message 提示内容
 */
fun BaseActivity.showToastCenterImg(message: String?, toastLayoutId: Int = R.layout.toast_widget_img, duration: Int = Toast.LENGTH_SHORT) {
    // Same flow as showToast, but centred with no offset and writing into
    // toast_widget_message_tip, which the chosen layout must provide.
    try {
        if (TextUtils.isEmpty(message)) return
        if (!isFinishing) {
            val toast = toast()
            val view = LayoutInflater.from(this).inflate(toastLayoutId, null)
            view.findViewById<TextViewApp>(R.id.toast_widget_message_tip).text = message
            toast.view = view
            toast.duration = duration
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * 显示自定义toast,用于显示相关指导
 *
 * @param message 提示内容
 */
fun BaseActivity.showToastCenterText(message: String?, toastLayoutId: Int = R.layout.toast_widget_center, duration: Int = Toast.LENGTH_SHORT) {
    // Identical to showToastCenterImg except that the text goes into toast_widget_message_center.
    try {
        if (TextUtils.isEmpty(message)) return
        if (!isFinishing) {
            val toast = toast()
            val view = LayoutInflater.from(this).inflate(toastLayoutId, null)
            view.findViewById<TextViewApp>(R.id.toast_widget_message_center).text = message
            toast.view = view
            toast.duration = duration
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * 输入框有内容时显示右侧图标，否则去掉图标
 */
fun BaseActivity.setDrawable(mContext: Context, editText: EditText, rightResource: Int) {
    // Call this on each text change so the right icon shows only while there is text; with zero
    // characters all compound drawables are cleared, including any left one.
    if (editText.length() < 1) {
        editText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
    } else {
        editText.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.resources.getDrawable(rightResource), null)
        //设置图标与文字的距离
        editText.compoundDrawablePadding = StringUtil.dp2px(6f)
    }
}

/**
 * 点击输入框右侧删除区域时清空文本
 */
fun BaseActivity.setRect(editText: EditText, event: MotionEvent) {
    // Pair with setDrawable: event.x and event.y are compared against the edit text's local
    // visible rect.
    val x = event.x.toInt()
    val y = event.y.toInt()
    val rect = Rect()
    editText.getLocalVisibleRect(rect)
    // The hit area is the right part of the rect, 42 plus 6 dp wide. For example, a visible rect
    // from 0 to 600 with dp2px giving 144 sets left to 456, so touches with x from 456 to 599
    // clear the text. Top and bottom stay the visible bounds.
    rect.left = rect.right - rect.left - StringUtil.dp2px(42 + 6f)//设置距离右边的距
    if (rect.contains(x, y)) {//判断是否在删除区域
        editText.setText("")//清空输入框文本
    }
}


/**
 * 同时结束smartRefreshLayout的刷新和加载更多
 */
fun BaseActivity.finishSrl(srl:SmartRefreshLayout){
    // Ending both states lets one call serve whichever of refresh or load-more started the
    // request.
    srl.finishRefresh()
    srl.finishLoadmore()
}


/**
 * 分享文字,图片
 *
 * @param share_media SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE;
 * @param url         跳转url地址
 * @param title       标题
 * @param content     内容
 * @param imageUrl    图片地址
 */
fun BaseActivity.shareContent(share_media: SHARE_MEDIA, url: String, title: String?, content: String, imageUrl: String) {
    // Builds a web link share whose thumbnail, title and description appear in the target app; the
    // listener also receives this UMWeb.
    val umWeb = UMWeb(url)
    val shareListener = MyUmShareListener(mContext, umWeb)
    umWeb.title = title//标题
    //有图片的话就就分享，没有就分享默认的logo
    umWeb.setThumb(if (TextUtils.isEmpty(imageUrl)) UMImage(this, AppUtil.changeColor(BitmapFactory.decodeResource(resources, R.drawable.ic_launcher))) else UMImage(this, imageUrl))  //缩略图
    umWeb.description = content//描述
    ShareAction(this).setPlatform(share_media)//传入平台
            .withMedia(umWeb)
            .setCallback(shareListener)//回调监听器
            .share()
}

/**
 * 分享图片
 *
 * @param share_media SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE;
 * @param imageUrl    图片地址
 */
fun BaseActivity.shareImage(share_media: SHARE_MEDIA, imageUrl: String) {
    // Shares one image from imageUrl; the listener gets null because there is no web link, and the
    // thumbnail is always the processed launcher icon.
    val shareListener = MyUmShareListener(mContext, null)
    val image = UMImage(this, imageUrl)//网络图片
    image.setThumb(UMImage(this, AppUtil.changeColor(BitmapFactory.decodeResource(resources, R.drawable.ic_launcher))))    //缩略图
    ShareAction(this).setPlatform(share_media)//传入平台
            .withMedia(image)
            .setCallback(shareListener)//回调监听器
            .share()
}


fun BaseActivity.qqLogin() {
    // The loading dialog is shown before the Umeng QQ profile request starts; the outcome is
    // delivered to UMListener.
    showDialogLoading(true)
    UMShareAPI.get(mContext).getPlatformInfo(mContext, SHARE_MEDIA.QQ, UMListener(mContext))
}


/**
 * Same as qqLogin but for WeChat.
 */
fun BaseActivity.weixinLogin() {
    showDialogLoading(true)
    UMShareAPI.get(mContext).getPlatformInfo(mContext, SHARE_MEDIA.WEIXIN, UMListener(mContext))
}

/**
 * 收藏
 *
 * @param objectId 收藏对象id
 * @param textView 设置图片状态显示，null 则是不显示
 */
fun BaseActivity.requestCollect(objectType: Int,objectId: Int, textView: View?,eventType:String) {
    // With a view, the toggle is optimistic. The view is disabled to block repeat taps, then
    // flipped, and other screens are told the new state (1 selected, 0 not) under operateType 5
    // before the server answers.
    if (textView != null) {
        textView.isEnabled = false
        textView.isSelected = !textView.isSelected
        pushAdapterRefreshEvent(eventType,5,objectId,"",if(textView.isSelected)1 else 0)//通知其他界面收藏的状态变化
    }
    // The request is added to mContext.subscription, and observeOn moves the callbacks to the main
    // thread because they touch views.
    mContext.subscription.add(BaseRequestUtil.getHttpApi().collectContent(objectId,objectType)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : HttpObserver<ResultBean>(mContext) {
                override fun next(t: BaseResponse<ResultBean>) {
                    if (textView != null) {
                        textView.isEnabled = true
                        if (t.data != null) {
                            // The server's result wins: any nonzero value means collected,
                            // overriding the optimistic flip, and a second event is posted.
                            textView.isSelected = t.data!!.result != 0
                            this@requestCollect.pushAdapterRefreshEvent(eventType,5,objectId,"",if(textView.isSelected)1 else 0)//通知其他界面收藏的状态变化
                        }
                    } else {
                        // Without a view the only feedback is the server message, shown when it is
                        // not empty.
                        if(t.msg.isNullOrEmpty()){}else{
                            mContext.showToast(t.msg)
                        }
                    }
                }
                override fun error(errorInfo: String?) {
                    if (textView != null) {
                        textView.isEnabled = true
                        // On failure the optimistic flip is undone and the restored state
                        // broadcast, so listeners end where they started; no toast is shown here.
                        textView.isSelected = !textView.isSelected
                        this@requestCollect.pushAdapterRefreshEvent(eventType,5,objectId,"",if(textView.isSelected)1 else 0 );//通知其他界面收藏的状态变化
                    }
                }
            })
    )
}

/**
 * 发送其他界面刷新事件
 *
 * @param eventType 刷新事件类型
 * @param operateType 刷新状态
 * @param objectId 要刷新的id
 * @param no 更改变化状态的字符串
 * @param result 更改变化状态的数字
 */
fun BaseActivity.pushAdapterRefreshEvent(eventType:String,operateType:Int,objectId:Int,no:String,result:Int){
    // operateType names the action (1 like, 2 follow, 5 collect in this file) and operateId the
    // object; resultBean carries the text in no and the selected flag in result.
    var bean = AdapterRefreshEvent()
    bean.eventType = eventType
    bean.operateType = operateType
    bean.operateId = objectId
    bean.resultBean.no = no
    bean.resultBean.result = result
    EventBus.getDefault().post(bean)
}


/**
 * 关注
 *
 * @param objectId 要关注的对象id
 * @param textView 显示关注状态
 * @param fromType 0->关注，1->私信
 */
fun BaseActivity.requestCare(objectId: Int, textView: TextView,eventType:String,fromType: Int = 0) {
    // Follow toggle for a text button. When selected, the label is "已关注" if fromType is 0 and
    // "发消息" for any other value; when not selected, it is "关注TA".
    textView.isEnabled = false
    textView.isSelected = !textView.isSelected
    textView.text = if (textView.isSelected) if (fromType == 0) "已关注" else "发消息" else "关注TA"
    pushAdapterRefreshEvent(eventType,2,objectId,textView.text.toString(),if(textView.isSelected)1 else 0)//通知其他界面关注的状态变化
    mContext.subscription.add(BaseRequestUtil.getHttpApi().careUser(objectId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : HttpObserver<ResultBean>(mContext) {
                override fun next(t: BaseResponse<ResultBean>) {
                    textView.isEnabled = true
                    if(t.data!=null){
                        // A nonzero result means followed; the label is set again from the server
                        // value rather than from the optimistic guess.
                        if (t.data!!.result != 0 ) {
                            textView.isSelected = true
                            textView.text = if (fromType == 0) "已关注" else "发消息"
                        } else {
                            textView.isSelected = false
                            textView.text = "关注TA"
                        }
                        this@requestCare.pushAdapterRefreshEvent(eventType,2,objectId,textView.text.toString(),if(textView.isSelected)1 else 0 );//通知其他界面关注的状态变化
                    }
                }
                override fun error(errorInfo: String?) {
                    // Errors show the message, then reverse the optimistic flip and relabel, so
                    // the button and the broadcast match the state before the tap.
                    mContext.showToast(errorInfo)
                    textView.isEnabled = true
                    textView.isSelected = !textView.isSelected
                    textView.text = if (textView.isSelected) if (fromType == 0) "已关注" else "发消息" else "关注TA"
                    this@requestCare.pushAdapterRefreshEvent(eventType,2,objectId,textView.text.toString(),if(textView.isSelected)1 else 0 );//通知其他界面关注的状态变化
                }
            })
    )
}

/**
 *关注TA
 * @param objectId
 * @param view
 */
fun BaseActivity.requestCare(objectId: Int, view: View?,eventType:String) {
    // Same follow request for a view with no label; a null view skips the optimistic step and
    // falls back to the server message in next.
    if (view != null) {
        view.isEnabled = false
        view.isSelected = !view.isSelected
        this@requestCare.pushAdapterRefreshEvent(eventType,2,objectId,"",if(view.isSelected)1 else 0 );//通知其他界面关注的状态变化
    }
    mContext.subscription.add(BaseRequestUtil.getHttpApi().careUser(objectId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : HttpObserver<ResultBean>(mContext) {
                override fun next(t: BaseResponse<ResultBean>) {
                    if (view != null) {
                        view.isEnabled = true
                        if (t.data != null) {
                            view.isSelected = t.data!!.result != 0
                            this@requestCare.pushAdapterRefreshEvent(eventType,2,objectId,"",if(view.isSelected)1 else 0 );//通知其他界面关注的状态变化
                        }
                    } else {
                        if(t.msg.isNullOrEmpty()){}else{
                            mContext.showToast(t.msg)
                        }
                    }
                }

                // The error toast shows whether or not a view was given.
                override fun error(errorInfo: String?) {
                    mContext.showToast(errorInfo)
                    if (view != null) {
                        view.isEnabled = true
                        view.isSelected = !view.isSelected
                        this@requestCare.pushAdapterRefreshEvent(eventType,2,objectId,"",if(view.isSelected)1 else 0 );//通知其他界面关注的状态变化
                    }
                }
            })
    )
}


/**
 * 点赞、取消点赞
 *
 * @param objectType 点赞对象类型
 * @param objectId 点赞对象id
 * @param textView 显示点赞状态和数量
 * @param eventType 刷新事件类型
 */
fun BaseActivity.requestLike(objectType: Int,objectId: Int, textView: TextView, eventType: String, textViewTip: TextView? = null, textViewTipLayout: View? = null) { //点赞、取消
    // Like toggle where the text view holds the count; the count changes locally by one before the
    // request.
    textView.isEnabled = false
    textView.isSelected = !textView.isSelected
    // The pre-tap text is kept so an error can restore it exactly.
    var string = textView.text.toString()
    try {
        // A tap that selects "12" shows "13", and unselecting shows "11". Non-numeric text throws:
        // the count stays unchanged and no event is posted, though the selected flip remains.
        textView.text = if (textView.isSelected) (string.toInt() + 1).toString() else (string.toInt()-1).toString()//自动更新
        pushAdapterRefreshEvent(eventType,1,objectId,textView.text.toString(),if(textView.isSelected)1 else 0 );//通知其他界面点赞的状态变化
    }catch (e:Exception){
        e.printStackTrace()
    }
    mContext.subscription.add(BaseRequestUtil.getHttpApi().likeContent(objectId,objectType)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : HttpObserver<ResultBean>(mContext) {
                override fun next(t: BaseResponse<ResultBean>) {
                    textView.isEnabled = true
                    if (t.data != null) {
                        if (t.data!!.result != 0 ) {
                            textView.isSelected = true
                        } else {
                            textView.isSelected = false
                        }
                        // The server's no field replaces the local count, so the number shown ends
                        // as the server reports it.
                        textView.text = t.data?.no //设置点赞数量
                        this@requestLike.pushAdapterRefreshEvent(eventType,1,objectId,textView.text.toString(),if(textView.isSelected)1 else 0 );//通知其他界面点赞的状态变化
                    }
                }
                override fun error(errorInfo: String?) {
                    mContext.showToast(errorInfo)
                    textView.isEnabled = true
                    // Rollback flips the selection back and restores the saved text, so "13"
                    // returns to "12".
                    textView.isSelected = !textView.isSelected
                    textView.text = string
                    this@requestLike.pushAdapterRefreshEvent(eventType,1,objectId,textView.text.toString(),if(textView.isSelected)1 else 0 );//通知其他界面点赞的状态变化
                }
            }))
}

/**
 * 更新注册id
 *
 * @param registerId
 */
fun Context.requestUpdateRegisterIdKehu(registerId: String?) {
    // A user id of 0 returns early, so no request is sent; a null registerId is sent as an empty
    // string.
    if (getUserId(this) == 0) return
    BaseRequestUtil.getHttpApi().updateUserRegisterIdKehu(getUserId(this), registerId ?: "")
            .subscribe(object : Subscriber<BaseResponse<String>>() {
                override fun onCompleted() {}
                override fun onError(e: Throwable?) {}
                override fun onNext(t: BaseResponse<String>?) {
                    LogUtil.show("requestUpdateRegisterId：registerId:" + registerId, "请求")
                }
            })
}

/**
 * 更新注册id
 *
 * @param registerId
 */
fun Context.requestUpdateRegisterIdQs(registerId: String?) {
    // Same as the Kehu variant but calls updateUserRegisterIdQs.
    if (getUserId(this) == 0) return
    BaseRequestUtil.getHttpApi().updateUserRegisterIdQs(getUserId(this), registerId ?: "")
            .subscribe(object : Subscriber<BaseResponse<String>>() {
                override fun onCompleted() {}
                override fun onError(e: Throwable?) {}
                override fun onNext(t: BaseResponse<String>?) {
                    LogUtil.show("requestUpdateRegisterId：registerId:" + registerId, "请求")
                }
            })
}

/**
 * 更新注册id
 *
 * @param registerId
 */
fun Context.requestUpdateRegisterIdShop(registerId: String?) {
    // Keyed by getShopId instead of the user id, returning early when it is 0.
    if (getShopId() == 0) return
    BaseRequestUtil.getHttpApi().updateUserRegisterIdShop(getShopId(), registerId ?: "")
            .subscribe(object : Subscriber<BaseResponse<String>>() {
                override fun onCompleted() {}
                override fun onError(e: Throwable?) {}
                override fun onNext(t: BaseResponse<String>?) {
                    LogUtil.show("requestUpdateRegisterId：registerId:" + registerId, "请求")
                }
            })
}
