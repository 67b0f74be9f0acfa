/*
 * Lets the user pick login or registration. It forwards the entryType and dealType it received to
 * the chosen screen, then finishes itself, so pressing back does not return here. Its login button
 * passes isFromLoginTemp as true, which makes LoginLayoutActivity open directly instead of
 * redirecting back to this chooser.
 */
package minotro.hzy.app.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import minotro.hzy.app.R
import minotro.hzy.app.base.AppBaseActivity

import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp

/**
 * 选择登录/注册界面
 * */
class LoginRegisterTempActivity : AppBaseActivity() {

    companion object {

        fun newInstance(mContext: Context, entryType: Int, dealType: Int) {
            mContext.startActivity(Intent(mContext, LoginRegisterTempActivity::class.java)
                    .putExtra("entryType", entryType)
                    .putExtra("dealType", dealType)
            )
        }
    }

    private var entryType = 0
    private var dealType = 0
    override fun onCreate(savedInstanceState: Bundle?) {

        // Read before super.onCreate, so both values are set before any later setup. Each stays 0
        // when its extra is absent.
        entryType = intent.getIntExtra("entryType", entryType)
        dealType = intent.getIntExtra("dealType", dealType)
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun getEmptyLayout(): View {
        return findViewById<FrameLayout>(R.id.root_layout)
    }

    override fun initView() {

        findViewById<TextViewApp>(R.id.login_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // Passing true is required. With false, LoginLayoutActivity.newInstance would
                // start this chooser again instead of the login screen.
                LoginLayoutActivity.newInstance(mContext,entryType,dealType,true)
                finish()
            }

        })

        findViewById<TextViewApp>(R.id.register_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // Unlike the header button on the login screen, this passes the received entryType
                // and dealType through unchanged.
                RegisterLayoutActivity.newInstance(mContext,entryType,dealType)
                finish()
            }

        })
        initData()
    }


    private fun initData() {

    }

    override fun getLayoutId(): Int {
        return R.layout.login_activity_login_register_temp
    }
}
