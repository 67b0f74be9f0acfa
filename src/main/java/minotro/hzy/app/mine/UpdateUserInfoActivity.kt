/*
 * Edits the signed-in user's nickname. requestData loads the profile behind an empty-state loader
 * and fills in the avatar and the nickname field; the avatar URL is kept in headIcon. Saving trims
 * the nickname, rejects an empty one, and sends updateUserInfo with the kept headIcon, so the
 * avatar goes back unchanged. On success it passes the name to setName, posts UpdateUserInfoEvent
 * and closes.
 */
package minotro.hzy.app.mine

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import minotro.hzy.app.R
import minotro.hzy.app.base.AppBaseActivity
import minotro.hzy.app.util.isNoLoginToLogin
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.UpdateUserInfoEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.util.setName
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp

/**
 * 个人信息: the avatar and nickname from userInfo; 保存 sends updateUserInfo and tells the Mine
 * tab (UpdateUserInfoEvent with this class's name) to reload.
 */
class UpdateUserInfoActivity : AppBaseActivity() {

    companion object {
        fun newInstance(mContext: BaseActivity) {
            // Starts only when isNoLoginToLogin() returns true.
            if (mContext.isNoLoginToLogin()) {
                mContext.startActivity(Intent(mContext, UpdateUserInfoActivity::class.java))
            }
        }
    }

    /**
     * The avatar URL from the last profile load. It is empty until the load arrives or when the
     * profile has none, and it is sent as is on save.
     */
    private var headIcon = ""

    override fun getLayoutId(): Int = R.layout.mine_activity_update_user_info

    override fun getEmptyLayout(): View = findViewById<LinearLayout>(R.id.root_layout)

    override fun initView() {
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("个人信息")
        findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            val nickname = findViewById<EditText>(R.id.nickname_edit).text.toString().trim()
            // Trimming comes first, so a nickname made only of spaces counts as empty and is
            // rejected.
            if (nickname.isEmpty()) {
                mContext.showToast("请输入昵称")
                return@setOnClickListener
            }
            AppUtil.hideInput(mContext)
            requestUpdate(nickname)
        }
        requestData()
    }

    /**
     * Retry reloads the profile in the same way as the first load.
     */
    override fun retry() {
        super.retry()
        requestData()
    }

    private fun requestData() {
        showEmptyLoading()
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().userInfo(getUserId(mContext)), mContext, this,
            object : HttpObserver<PersonInfoBean>(mContext) {
                override fun next(t: BaseResponse<PersonInfoBean>) {
                    // This request passes 0 and the save passes 1. They pair with the two loaders:
                    // showEmptyLoading before this request and showDialogLoading before the save.
                    BaseRequestUtil.nextInfoCommon(mContext, this@UpdateUserInfoActivity, null, 0)
                    val info = t.data ?: return
                    // A null avatar or nickname becomes an empty string, so headIcon and the field
                    // never hold null.
                    headIcon = info.headIcon ?: ""
                    findViewById<ImageView>(R.id.head_img).setImageURLRound(headIcon, 0, true)
                    findViewById<EditText>(R.id.nickname_edit).setText(info.nickname ?: "")
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@UpdateUserInfoActivity, errorInfo, null, 0)
                }
            })
    }

    private fun requestUpdate(nickname: String) {
        showDialogLoading(true)
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().updateUserInfo(getUserId(mContext), headIcon, nickname),
            mContext, this, object : HttpObserver<String>(mContext) {
                override fun next(t: BaseResponse<String>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@UpdateUserInfoActivity, null, 1)
                    mContext.setName(nickname)
                    mContext.showToast("保存成功")
                    // The class name goes in as the event's source. QianbaoActivity, for one,
                    // reloads on any UpdateUserInfoEvent whatever its source.
                    EventBusUtil.post(UpdateUserInfoEvent(UpdateUserInfoActivity::class.java.name))
                    finish()
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@UpdateUserInfoActivity, errorInfo, null, 1)
                }
            })
    }
}
