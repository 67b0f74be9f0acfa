/*
 * Handles the profile response for the peer of the current chat. It applies any local alias stored
 * in the conversation's extension field, shows the resulting name in the header, and keeps the
 * name and avatar on the activity. It then caches the profile in the local database on a
 * background executor.
 */
package minotro.hzy.app.chat

import android.text.TextUtils
import android.view.View

import minotro.hzy.app.R

import com.hyphenate.chat.EMClient

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.db.PersonInfoLitePal
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.view.LayoutHeader

class ConversationInfoObserver(
    private val activity: ChatActivity,
    baseActivity: BaseActivity
) : HttpObserver<PersonInfoBean>(baseActivity) {
    override fun next(t: BaseResponse<PersonInfoBean>) {
        val bean = t.data
        // A response without data changes nothing, so the header keeps whatever title it already
        // showed.
        if (bean != null) {
            val conversation =
                EMClient.getInstance().chatManager().getConversation(activity.conversationId)
            // A locally set alias overrides the server nickname
            if (conversation != null && !TextUtils.isEmpty(conversation.extField)){
                val info = activity.getConversationExt(conversation.extField);
                if (info!=null&&!TextUtils.isEmpty(info.nameAlias))
                {
                    // Because the bean is overwritten here, the alias, not the server nickname, is
                    // also what gets cached below.
                    bean.nickname = info.nameAlias
                }

            }
                activity.toUserName = bean.nickname
                (activity.findViewById<View>(R.id.layout_header) as LayoutHeader).setTitle(activity.toUserName)
                activity.toUserHeadIcon = bean.headIcon
                ExecutorObj.newExecutorService()
                    .execute {
                        val liteInfo = PersonInfoLitePal()
                        // The cache row is keyed by the conversation id, which is used here as the
                        // peer's user id.
                        liteInfo.userId = activity.conversationId
                        liteInfo.headIcon = bean.headIcon
                        liteInfo.nickname = bean.nickname
                        liteInfo.vipStatus = bean.vipStatus
                        liteInfo.saveOrUpdate()
                    }

        }
    }

    override fun error(errorInfo: String?) {

    }

}
