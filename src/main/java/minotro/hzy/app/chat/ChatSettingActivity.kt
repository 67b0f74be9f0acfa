/*
 * Shows the settings page for one chat conversation, keyed by the conversation id passed in the
 * intent. It loads the matching EMConversation and restores the pinned flag and alias from the
 * JSON stored in its extField. It also fetches the other user's profile from the server on first
 * load and on every later resume. On pause it writes the pin and alias back into extField and
 * posts a MessageEvent on EventBus. Blocking, unblocking and deleting act on the same id; the
 * server calls parse it as an Int.
 */
package minotro.hzy.app.chat

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import minotro.hzy.app.R
import minotro.hzy.app.base.AppBaseActivity
import minotro.hzy.app.common.AppTipDialogFragment
import minotro.hzy.app.common.InputContentDialogFragment

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMConversation

import hzy.app.chatlibrary.chat.ConversationExtBean
import hzy.app.chatlibrary.chat.MessageEvent
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil

import kotlinx.android.synthetic.main.chat_activity_chat_setting.*

import org.greenrobot.eventbus.EventBus

import rx.android.schedulers.AndroidSchedulers

/**
 * des   聊天的侧边栏界面
 */

class ChatSettingActivity : AppBaseActivity() {

    companion object {
        /**
         * Starts the activity directly instead of returning an instance. The id goes under the
         * "conversationId" extra key, which onCreate reads back.
         */
        fun newInstance(mContext: Context, conversationId:String) {
            mContext.startActivity(Intent(mContext, ChatSettingActivity::class.java).putExtra("conversationId",conversationId))
        }
    }

    /**
     * The root layout is the view the base class uses for its empty and loading states, such as
     * those shown by showEmptyLoading.
     */
    override fun getEmptyLayout(): View {
        return root_layout
    }
    /**
     * 当前会话的id
     */
    var conversationId: String = ""
    /**
     * Stays null when the chat manager has no conversation for the id. Every use goes through
     * ?.apply, so pin and alias are then neither restored nor saved.
     */
    private var conversation: EMConversation? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate, so the id is set before the base class's creation steps
        // run.
        conversationId = intent.getStringExtra("conversationId")
        super.onCreate(savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
        //保存信息到数据库 事件总线通知界面更新信息
        conversation?.apply {
            val extBean = ConversationExtBean()
            zhiding_tip_img.isSelected.also {
                extBean.isTop = it
            }
            val newName = beizhu.contentTextStr
            extBean.nameAlias = newName
            extField = Gson().toJson(extBean)

            // The posted event carries only the alias; the pin state reaches listeners only
            // through extField.
            val messageEvent = MessageEvent()
            messageEvent.setNameAlias(newName)
            EventBus.getDefault().post(messageEvent)
        }
    }
    /**
     *
     * @param view 显示输入结果的文本框
     * @param maxContentLength Int 最大输入字数
     * @param hint String 输入框的提示文字
     * @param isInputNumber Boolean 是否强制数字键盘
     * @param isInputFloat Boolean 是否输入小数
     */
    private fun openInputContentDialog(
        view: TextView,
        maxContentLength: Int = 60,
        hint: String = "请输入备注",
        isInputNumber: Boolean = false,
        isInputFloat: Boolean = false,
    ) {
        // Ignores rapid repeat taps so the dialog is not opened twice.
        if (AppUtil.isFastClick()) {
            return
        }
        // Passes the current text as the starting value, so the user edits the existing alias
        // instead of retyping it.
        val inputContentDialogFragment = InputContentDialogFragment.newInstance(
            hint,
            view.text.toString(),
            maxContentLength,
            isInputNumber,
            isInputFloat
        )
        inputContentDialogFragment.mOnDismissListener =
            object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick(content: String) {
                    // Only updates the view; the new alias is persisted later, in onPause.
                    view.text = content
                }
            }
        inputContentDialogFragment.show(
            supportFragmentManager,
            InputContentDialogFragment::class.java.name
        )
    }

    override fun initView() {
        layout_header.setTitle("个人资料")
        //备注
        beizhu.setOnClickListener {

            // Limits the alias to 12 characters and keeps the other defaults: the remark hint and
            // a text keyboard.
            openInputContentDialog(beizhu.contentText,12)

        }

        conversation =
            EMClient.getInstance().chatManager().getConversation(conversationId.toString())
        conversation?.apply {
            // An empty extField means not pinned; the alias view then keeps its layout default.
            if (TextUtils.isEmpty(extField)) {
                zhiding_tip_img.isSelected = false
            } else {
                val newBean = Gson().fromJson<ConversationExtBean>(extField,
                    object : TypeToken<ConversationExtBean>() {}.type)
                zhiding_tip_img.isSelected = newBean.isTop
                // A null or empty alias is shown as an empty string.
                if (TextUtils.isEmpty(newBean.nameAlias))
                    beizhu.setContentStr("")
                else
                    beizhu.setContentStr(newBean.nameAlias)
            }
        }
        //置顶
        zhiding_tip_layout.setOnClickListener {
            // Unpinning clears all of extField, the alias included, until onPause writes both
            // fields back from the views.
            if (zhiding_tip_img.isSelected) {
                conversation?.apply {
                    extField = ""
                }
                zhiding_tip_img.isSelected = false
                EventBus.getDefault().post(MessageEvent())
            } else {
                zhiding_tip_img.isSelected = true
                // The new bean has only isTop set; the alias is added again from the view in
                // onPause.
                val extBean = ConversationExtBean()
                extBean.isTop = true
                val newStr = Gson().toJson(extBean)
                conversation?.apply {
                    extField = newStr
                }
                EventBus.getDefault().post(MessageEvent())
            }
        }
        //举报
        jubao.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
        }

        //拉黑
        lahei_tip_layout.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // Unblocking takes effect at once, while blocking first asks for confirmation. In both
            // cases the icon is updated before the request is sent.
            if(lahei_tip_img.isSelected){
                lahei_tip_img.isSelected = false
                requestLahei()
            }else{
                val appTipDialogFragment = AppTipDialogFragment.newInstance("确定拉黑对方吗")
                appTipDialogFragment.mOnDismissListener = object :BaseDialogFragment.OnDismissListener{
                    override fun onConfirmClick() {
                        super.onConfirmClick()
                        lahei_tip_img.isSelected = true
                        requestLahei()
                    }
                }
                appTipDialogFragment.show(supportFragmentManager,AppTipDialogFragment::class.java.name)
            }
        }

        user_info_layout.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
        }
        chakanziliao.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
        }

        //删除会话
        delete_conversation.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            val appTipDialogFragment = AppTipDialogFragment.newInstance("确定删除对话和聊天记录吗")
            appTipDialogFragment.mOnDismissListener = object :BaseDialogFragment.OnDismissListener{
                override fun onConfirmClick() {
                    super.onConfirmClick()
                    // Passing true also deletes the stored messages. A MessageEvent with the
                    // delete flag set then tells listeners, and the page closes.
                    EMClient.getInstance().chatManager().deleteConversation(conversationId, true)
                    val messageEvent = MessageEvent()
                    messageEvent.setDelete(true)
                    EventBus.getDefault().post(messageEvent)
                    finish()
                }
            }
            appTipDialogFragment.show(supportFragmentManager,AppTipDialogFragment::class.java.name)
        }
        // Runs the first profile load with the loading state shown.
        initData()
    }

    /**
     * Sends the same request for blocking and unblocking; only the parsed id is sent, not the
     * direction. A non-numeric id makes parseInt throw NumberFormatException. Both callbacks are
     * empty, so the icon keeps the state the caller set.
     */
    fun requestLahei(){
        mContext.getSubscription()
                .add(
                        BaseRequestUtil.getHttpApi().laheiPerson(Integer.parseInt(conversationId))
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(object : HttpObserver<String>(mContext) {
                                    override fun next(t: BaseResponse<String>) {
                                    }
                                    override fun error(errorInfo: String?) {
                                    }
                                })
                )
    }

    /**
     * Lets onResume skip its first call, because initData already requests the profile.
     */
    private var isFirstResume = true


    private fun initData(){
        showEmptyLoading()
        requestData()
    }

    override fun onResume() {
        super.onResume()
        // Skips the first resume, leaving the initial load to initData. Each later return to this
        // page fetches the profile again without the loading state.
        if(!isFirstResume){
            requestData()
        }
        isFirstResume = false
    }

    /**
     * Called from the empty/error state; shows loading again and repeats the fetch.
     */
    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    private fun requestData(){
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().userInfo(Integer.parseInt(conversationId)),mContext,this,object :HttpObserver<PersonInfoBean>(mContext){
            override fun next(t: BaseResponse<PersonInfoBean>) {
                BaseRequestUtil.nextInfoCommon(mContext,this@ChatSettingActivity,null)
                // A response without data leaves the views unchanged.
                val data = t.data ?: return
                initViewData(data)
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext,this@ChatSettingActivity,errorInfo,null)
            }
        })
    }

    private fun initViewData(info: PersonInfoBean) {
        // Any non-zero isShield marks the user as blocked, so the server value replaces the icon
        // state after each fetch.
        lahei_tip_img.isSelected = info.isShield != 0
        header_icon_layout.setHeadIcon((info.headIcon))
        name_text.text = info.nickname
        id_text.text = "差纳号: ${info.username}"
        fans_text.text = "粉丝：${info.fansNum}"

    }

    override fun getLayoutId(): Int {
        return R.layout.chat_activity_chat_setting

    }
}
