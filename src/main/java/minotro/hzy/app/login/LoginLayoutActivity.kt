/*
 * Shows the login screen: a ViewPager holding one LoginFragment, a header button that opens
 * registration, a WeChat login button, links to the two agreement pages and an agreement checkbox.
 * Callers that do not come from the chooser screen are sent to LoginRegisterTempActivity first,
 * and that screen reopens this one with isFromLoginTemp set to true. The entryType and dealType
 * extras are read before super.onCreate is called. initView then wires the views, builds the pager
 * and runs initData. Keyboard events hide or restore the agreement strip, and requestWxLogin sends
 * the WeChat account to the server, stores the result and chooses the next screen.
 */
package minotro.hzy.app.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.support.v4.view.ViewPager

import minotro.hzy.app.MainActivity
import minotro.hzy.app.R
import minotro.hzy.app.base.AppBaseActivity
import minotro.hzy.app.common.XieyiActivity

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.LoginInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.weixinLogin
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp

import rx.android.schedulers.AndroidSchedulers

class LoginLayoutActivity : AppBaseActivity() {

    companion object {

        /**
         * isFromLoginTemp:是否是从选择登录界面跳转的
         *
         * */
        fun newInstance(mContext: Context, entryType: Int, dealType: Int, isFromLoginTemp: Boolean = false) {
            // Without the flag, no LoginLayoutActivity is started here and the chooser opens
            // instead. The chooser passes true back, so the redirect happens only once.
            if (!isFromLoginTemp){
                LoginRegisterTempActivity.newInstance(mContext,entryType,dealType)
                return
            }
            mContext.startActivity(Intent(mContext, LoginLayoutActivity::class.java)
                    .putExtra("entryType", entryType)
                    .putExtra("dealType", dealType)
            )
        }
    }

    private var entryType = 0
    private var dealType = 0

    /**
     * Holds the last keyboard state passed to showKeyBoard. The delayed callback reads it at run
     * time, so the strip is not shown again if the keyboard has reopened in the meantime.
     */
    private var isShowKeyboard = false
    private val mList = ArrayList<BaseFragment>()
    private lateinit var mAdapter: FragmentAdapter
    override fun onCreate(savedInstanceState: Bundle?) {

        // If an extra is missing, the field keeps its starting value of 0.
        entryType = intent.getIntExtra("entryType", entryType)
        dealType = intent.getIntExtra("dealType", dealType)
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun initView() {

        initViewType()
        initViewpager()
        initData()
    }

    override fun showKeyBoard(isShow: Boolean, height: Int) {
        super.showKeyBoard(isShow, height)
        LogUtil.show("showKeyBoard====isShow:$isShow=====height:$height", "location")
        // The strip is restored only if it was hidden, and only after 300 ms. Example: the
        // keyboard closes at t=0 and reopens at t=100, which sets isShowKeyboard to true. The
        // callback at t=300 sees true and leaves the strip hidden.
        isShowKeyboard = if (isShow) {
            findViewById<LinearLayout>(R.id.xieyi_layout).visibility = View.GONE
            true
        } else {
            if (findViewById<LinearLayout>(R.id.xieyi_layout).visibility == View.GONE) {
                ExecutorObj.delayInvoke(mContext, 300, object : ExecutorObj.DelayCallBack {
                    override fun callBack() {
                        if (!isShowKeyboard) {
                            findViewById<LinearLayout>(R.id.xieyi_layout).visibility = View.VISIBLE
                        }
                    }
                })
            }
            false
        }

    }


    private fun initData() {


    }

    override fun getLayoutId(): Int {
        return R.layout.login_activity_tab_viewpager_login_register
    }

    override fun onDestroy() {
        super.onDestroy()
        ExecutorObj.destroy()
    }

    // When the agreement layout is hidden, agreement is treated as given
    fun isAgreeXieyi(): Boolean {
        // While the checkbox row is visible, the result is the selected state of agree_img.
        // initViewType selects it at start, so agreement begins as given until the user toggles
        // it.
        return if (findViewById<FrameLayout>(R.id.agree_layout).visibility == View.VISIBLE) {
            findViewById<ImageView>(R.id.agree_img).isSelected
        } else {
            true
        }
    }

    private fun initViewType() {

        val viewTemp = findViewById<View>(R.id.view_temp)
        mContext.addOnSoftKeyBoardVisibleListener(viewTemp)

        viewSetLayoutParamsWh(findViewById<LinearLayout>(R.id.xieyi_layout), FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        // Starts checked, so isAgreeXieyi returns true unless the user unchecks it.
        findViewById<ImageView>(R.id.agree_img).isSelected = true
        findViewById<LayoutHeader>(R.id.layout_header).backImg.visibility = View.GONE
        findViewById<LayoutHeader>(R.id.layout_header).backText.visibility = View.GONE
        findViewById<LayoutHeader>(R.id.layout_header).fabiaoText.visibility = View.VISIBLE
        findViewById<LayoutHeader>(R.id.layout_header).fabiaoText.text = "注册"
        findViewById<LayoutHeader>(R.id.layout_header).fabiaoText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.dl_xyb, 0)
        findViewById<LayoutHeader>(R.id.layout_header).fabiaoText.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Ignores rapid repeated taps, so a double tap does not open the screen twice.
                if (AppUtil.isFastClick()) {
                    return
                }
                // Registration gets the fixed values 2 and 1, not this screen's entryType and
                // dealType.
                RegisterLayoutActivity.newInstance(mContext,2,1)

            }

        })
        findViewById<TextViewApp>(R.id.denglu_tip_text).visibility = View.GONE
        findViewById<ImageButton>(R.id.weixin_imgbtn).visibility = View.VISIBLE
        findViewById<ImageButton>(R.id.weixin_imgbtn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                weixinLogin(mContext)
            }

        })

        findViewById<TextViewApp>(R.id.yonghuxieyi).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                XieyiActivity.newInstance(mContext, 0, "用户服务协议")
            }

        })
        findViewById<TextViewApp>(R.id.yinsizhengce).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                XieyiActivity.newInstance(mContext, 1, "隐私协议")
            }

        })

        findViewById<FrameLayout>(R.id.agree_layout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Flips the selection state that isAgreeXieyi reads.
                findViewById<ImageView>(R.id.agree_img).isSelected = !findViewById<ImageView>(R.id.agree_img).isSelected
            }

        })
    }

    private fun initViewpager() {
        // Clearing first means a repeated call cannot add a second LoginFragment to the adapter.
        mList.clear()
        val loginFragment = LoginFragment.newInstance(entryType, dealType, "欢迎来到" + getString(R.string.app_name))
        mList.add(loginFragment)
        // The limit equals the page count (1 here), so every page stays attached.
        findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        findViewById<ViewPager>(R.id.viewpager).adapter = mAdapter
    }

    /**
     * Shows the loading dialog, then handles the response on the main thread. The subscription is
     * added to mContext's subscription container. When data is null, the dialog is hidden and
     * nothing else happens.
     */
    override fun requestWxLogin(platformAccount: String, name: String, url: String) {
        showDialogLoading(true)
        mContext.getSubscription().add(
                BaseRequestUtil.getHttpApi().weixinLogin(platformAccount, name, url).observeOn(AndroidSchedulers.mainThread()).subscribe(object : HttpObserver<LoginInfoBean>(mContext) {
                    override fun next(t: BaseResponse<LoginInfoBean>) {
                        showDialogLoading(false)
                        if (t.data != null) {
                            // The login info is stored before navigating, whichever screen comes
                            // next.
                            LoginUtil.setLoginInfo(mContext, t.data!!)
                            // A null or zero-length account sends the user to the phone-binding
                            // flow (type 7). Any other account goes to MainActivity.
                            if (t.data!!.account == null || t.data!!.account!!.length == 0) {
                                LoginDealActivity.newInstance(mContext, "绑定手机", 7, 0, true)
                            } else {
                                MainActivity.newInstance(mContext)
                            }
                        }
                    }

                    override fun error(errorInfo: String?) {
                        showToast(mContext, errorInfo)
                    }


                })
        )
    }
}
