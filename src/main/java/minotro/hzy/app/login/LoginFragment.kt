/*
 * Runs one phone-number form for several account flows, chosen by the entryType argument given to
 * newInstance: code login, password login, registration, password reset, and phone binding or
 * rebinding. initViewType shows or hides input rows for each entryType. The confirm click then
 * validates only the rows left visible, and requestData sends the field texts to the matching API
 * call. A response that carries data goes to initViewData, which stores it through LoginUtil and
 * then opens MainActivity or finishes the host. Asking for a verification code disables the code
 * button, and on success a Timer ticks once a second through mHandler to count down until the
 * button is enabled again.
 */
package minotro.hzy.app.login

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.InputFilter
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout

import minotro.hzy.app.MainActivity
import minotro.hzy.app.R

import hzy.app.networklibrary.basbean.LoginInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.setLastAccount
import hzy.app.networklibrary.util.setLastPwd
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.TextViewApp

import java.util.Timer
import java.util.TimerTask

/**
 * Every view is looked up again through mView.findViewById at each use rather than kept in fields,
 * so each access needs mView to be inflated.
 */
class LoginFragment : BaseFragment() {

    /**
     * When false, requestData makes no network call and hands loginTemp() straight to
     * initViewData, with no loading dialog.
     */
    private var isUserApi : Boolean = true
    
    override fun getLayoutId(): Int {
        return R.layout.login_fragment_login
    }

    override fun initData() {
    }

    /**
     * Hands BaseFragment the root_layout FrameLayout found in mView, so mView must already be
     * inflated when this is called.
     */
    override fun getEmptyLayout(): View {
        return mView.findViewById<FrameLayout>(R.id.root_layout)
    }

    /**
     * Chooses the flow. It is read from arguments in onCreate and used by initViewType, getAction
     * and requestData. Values 0 to 8 have cases; any other value reaches the else branches, where
     * requestData closes the dialog and shows an unknown-operation toast.
     */
    private var entryType:Int = 0
    private var dealType:Int = 0
    /**
     * Shown in title_tip_text for every handled entryType; for entryType 3 it also picks the
     * confirm label, by exact comparison with one literal.
     */
    private var title:String = ""
    companion object {
        /**
         * Keeps the three values in the arguments Bundle because the framework restores a
         * fragment's arguments when it recreates it, while plain fields would be lost.
         */
        fun newInstance(entryType: Int ,dealType: Int , title: String): LoginFragment {
            val fragment = LoginFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("dealType", dealType)
            bundle.putString("title", title)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getInt returns 0 for a missing key, so a fragment created without these arguments runs
        // as entryType 0.
        arguments?.let {
            entryType = it.getInt("entryType")
            dealType = it.getInt("dealType")
            title = it.getString("title")
        }
    }

    /**
     * Maps entryType to the action number sent with sendCode. For example, entryType 2 gives 0, 3
     * gives 2, and 7 or 8 gives 1, while 0 and the password-login types 1, 4, 5 and 6 fall to 3. A
     * new entryType needs a matching entry here as well as in initViewType and requestData.
     */
    private fun getAction():Int{
        return when(entryType){
            2->0
            3->2
            7,8->1
            else -> 3
        }
    }

    /**
     * Only changes visibility and labels, but it also sets the validation rules, because the
     * confirm handler checks just the rows this leaves VISIBLE. A row that a case doesn't touch
     * keeps the visibility the layout file gives it; cases 2 and 3, for example, never set the
     * password rows.
     */
    private fun initViewType(){
        when(entryType){
            // Code login hides both password rows and yqm_layout, so only the phone and code
            // checks apply on confirm.
            0->{
                mView.findViewById<LinearLayout>(R.id.pwd_edit_layout).visibility = View.GONE
                mView.findViewById<LinearLayout>(R.id.pwd_edit_layout2).visibility = View.GONE
                mView.findViewById<LinearLayout>(R.id.yqm_layout).visibility = View.GONE
                mView.findViewById<LinearLayout>(R.id.forget_pwd_register_layout).visibility = View.GONE
                mView.findViewById<TextViewApp>(R.id.confirm_text).text="登录"
                mView.findViewById<TextViewApp>(R.id.title_tip_text).visibility=View.VISIBLE
                mView.findViewById<TextViewApp>(R.id.title_tip_text).text = title
            }
            // Registration is the only case that shows yqm_layout, and requestRegister is the only
            // request that sends its text.
            2->{
                mView.findViewById<LinearLayout>(R.id.yqm_layout).visibility = View.VISIBLE
                mView.findViewById<LinearLayout>(R.id.forget_pwd_register_layout).visibility = View.GONE
                mView.findViewById<TextViewApp>(R.id.confirm_text).text="注册登录"
                mView.findViewById<TextViewApp>(R.id.title_tip_text).visibility=View.VISIBLE
                mView.findViewById<TextViewApp>(R.id.title_tip_text).text = title
            }
            // A title exactly equal to the compared literal gets the short label; any other title
            // gets the longer one.
            3->{
                mView.findViewById<LinearLayout>(R.id.yqm_layout).visibility = View.GONE
                mView.findViewById<LinearLayout>(R.id.forget_pwd_register_layout).visibility = View.GONE
                mView.findViewById<TextViewApp>(R.id.confirm_text).text=if(title=="修改密码") "完成" else "完成并登录"
                mView.findViewById<TextViewApp>(R.id.title_tip_text).visibility=View.VISIBLE
                mView.findViewById<TextViewApp>(R.id.title_tip_text).text = title
            }
            // 7 and 8 share one layout and differ here only in the label; in requestData, 8 calls
            // bindPhone with an extra trailing argument.
            7,8->{
                mView.findViewById<LinearLayout>(R.id.pwd_edit_layout).visibility = View.GONE
                mView.findViewById<LinearLayout>(R.id.pwd_edit_layout2).visibility = View.GONE
                mView.findViewById<LinearLayout>(R.id.yqm_layout).visibility = View.GONE
                mView.findViewById<LinearLayout>(R.id.forget_pwd_register_layout).visibility = View.GONE
                mView.findViewById<TextViewApp>(R.id.confirm_text).text = if(entryType==7) "绑定手机" else "更换绑定"
                mView.findViewById<TextViewApp>(R.id.title_tip_text).visibility=View.VISIBLE
                mView.findViewById<TextViewApp>(R.id.title_tip_text).text = title
            }
            // Password-login types hide the code row and the second password row, so confirm
            // checks only the phone and password before requestLoginByPwd.
            1,4,5,6->{
                mView.findViewById<LinearLayout>(R.id.code_layout).visibility = View.GONE
                mView.findViewById<LinearLayout>(R.id.pwd_edit_layout2).visibility = View.GONE
                mView.findViewById<LinearLayout>(R.id.yqm_layout).visibility = View.GONE
                mView.findViewById<TextViewApp>(R.id.confirm_text).text="登录"
                mView.findViewById<TextViewApp>(R.id.title_tip_text).visibility=View.VISIBLE
                mView.findViewById<TextViewApp>(R.id.title_tip_text).text = title
            }
        }
    }


    /*============================ 添加fragment 标准配置start ===========================*/

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        isInitRoot()
    }

    /**
     * Lazy setup for paged use. Nothing happens until isInitView() is true; after that,
     * initRootLayout() runs whenever the fragment becomes visible while isInitRoot() is false.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView())return
        if (isVisibleToUser) {
            if (!isInitRoot()) {
                initRootLayout()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Sets up at once only if the fragment is already visible; otherwise setUserVisibleHint
        // does it later.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    /**
     * Wires every listener and calls initViewType, which reads entryType, so it relies on onCreate
     * having read the arguments first.
     */
    override fun initView(mView: View) {

        // remeber_me is hidden before initViewType runs, and no case there shows it again, so the
        // remember-me block in the confirm handler runs only if this visibility is changed.
        mView.findViewById<TextViewApp>(R.id.remeber_me).visibility = View.GONE

        initViewType()
        // Restores the checked state from the stored preference. Each click flips the state and
        // writes it back at once, not on confirm.
        mView.findViewById<TextViewApp>(R.id.remeber_me).isSelected = hzy.app.networklibrary.util.getRemeberPwd(mContext)
        mView.findViewById<TextViewApp>(R.id.remeber_me).setOnClickListener { rule->
            mView.findViewById<TextViewApp>(R.id.remeber_me).isSelected = !mView.findViewById<TextViewApp>(R.id.remeber_me).isSelected
            hzy.app.networklibrary.util.setRemeberPwd(mContext ,mView.findViewById<TextViewApp>(R.id.remeber_me).isSelected )
        }

        // Returns early while AppUtil.isFastClick() is true, so quick repeated taps don't each
        // start LoginDealActivity.
        mView.findViewById<LinearLayout>(R.id.forget_pwd_text).setOnClickListener({ rule ->
            run {
                if(AppUtil.isFastClick()) return@setOnClickListener
                LoginDealActivity.newInstance(mContext,"找回密码",3,0,true)
            }
        })

        // Selected means plain text: HideReturnsTransformationMethod shows the characters and
        // PasswordTransformationMethod masks them. Setting a new transformation method can move
        // the cursor, so the text length read before the swap puts it back at the end.
        mView.findViewById<ImageButton>(R.id.pwd_eye).setOnClickListener({ rule ->
            run {
                if(AppUtil.isFastClick()) return@setOnClickListener
                mView.findViewById<ImageButton>(R.id.pwd_eye).isSelected = !mView.findViewById<ImageButton>(R.id.pwd_eye).isSelected
                val currStart = mView.findViewById<EditTextApp>(R.id.pwd_edit).text.toString()
                if(mView.findViewById<ImageButton>(R.id.pwd_eye).isSelected){
                    mView.findViewById<EditTextApp>(R.id.pwd_edit).transformationMethod = HideReturnsTransformationMethod.getInstance()
                }else{
                    mView.findViewById<EditTextApp>(R.id.pwd_edit).transformationMethod = PasswordTransformationMethod.getInstance()
                }
                mView.findViewById<EditTextApp>(R.id.pwd_edit).setSelection(currStart.length)
            }
        })

        // Same toggle for the second password field. Its selected state is separate, so each field
        // is shown or masked on its own.
        mView.findViewById<ImageButton>(R.id.pwd_eye2).setOnClickListener({ rule ->
            run {
                if(AppUtil.isFastClick()) return@setOnClickListener
                mView.findViewById<ImageButton>(R.id.pwd_eye2).isSelected = !mView.findViewById<ImageButton>(R.id.pwd_eye2).isSelected
                val currStart = mView.findViewById<EditTextApp>(R.id.pwd_edit2).text.toString()
                if(mView.findViewById<ImageButton>(R.id.pwd_eye2).isSelected){
                    mView.findViewById<EditTextApp>(R.id.pwd_edit2).transformationMethod = HideReturnsTransformationMethod.getInstance()
                }else{
                    mView.findViewById<EditTextApp>(R.id.pwd_edit2).transformationMethod = PasswordTransformationMethod.getInstance()
                }
                mView.findViewById<EditTextApp>(R.id.pwd_edit2).setSelection(currStart.length)
            }
        })

        // Checks run in a fixed order and stop at the first failure with a toast: phone format,
        // non-empty code, non-empty password, matching second password, then the host's agreement.
        // Each field check applies only when its row is VISIBLE.
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener { rule->
            if(AppUtil.isFastClick()) return@setOnClickListener
            //手机号验证
            if(mView.findViewById<LinearLayout>(R.id.phone_layout).visibility==View.VISIBLE){
                if(!AppUtil.isPhoneNo(mView.findViewById<EditTextApp>(R.id.phone_edit).text.toString())){
                    hzy.app.networklibrary.util.showToast(mContext,"请输入正确的手机号")
                    return@setOnClickListener
                }
            }
            //验证码验证
            if(mView.findViewById<LinearLayout>(R.id.code_layout).visibility == View.VISIBLE){
                if(TextUtils.isEmpty(mView.findViewById<EditTextApp>(R.id.code_edit).text.toString())){
                    hzy.app.networklibrary.util.showToast(mContext,"请输入验证码")
                    return@setOnClickListener
                }
            }
            //密码验证
            if(mView.findViewById<LinearLayout>(R.id.pwd_edit_layout).visibility == View.VISIBLE){
                if(mView.findViewById<EditTextApp>(R.id.pwd_edit).text.toString().length==0){
                    hzy.app.networklibrary.util.showToast(mContext, "请输入密码")
                    return@setOnClickListener
                }
            }
            //密码2验证
            if(mView.findViewById<LinearLayout>(R.id.pwd_edit_layout2).visibility == View.VISIBLE){
                // Compares the two texts exactly. Two empty strings would match, but the check
                // above already rejects an empty first password whenever its row is visible.
                if(mView.findViewById<EditTextApp>(R.id.pwd_edit2).text.toString()!=mView.findViewById<EditTextApp>(R.id.pwd_edit).text.toString()){
                    hzy.app.networklibrary.util.showToast(mContext,"两次密码不一致")
                    return@setOnClickListener
                }
            }
            //隐藏输入法
            AppUtil.hideInput(mContext)
            //协议验证
            if(mContext is LoginLayoutActivity){
                if(!(mContext as LoginLayoutActivity).isAgreeXieyi()){
                    hzy.app.networklibrary.util.showToast(mContext,"请阅读并同意服务协议和隐私协议")
                    return@setOnClickListener
                }
            }

            if(mContext is RegisterLayoutActivity){
                if(!(mContext as RegisterLayoutActivity).isAgreeXieyi()){
                    hzy.app.networklibrary.util.showToast(mContext,"请阅读并同意服务协议和隐私协议")
                    return@setOnClickListener
                }
            }

            //登录
            if(mView.findViewById<TextViewApp>(R.id.remeber_me).visibility==View.VISIBLE){
                if(mView.findViewById<TextViewApp>(R.id.remeber_me).isSelected){
                    setLastAccount(mContext,mView.findViewById<EditTextApp>(R.id.phone_edit).text.toString())
                    setLastPwd(mContext,mView.findViewById<EditTextApp>(R.id.pwd_edit).text.toString())
                }else{
                    setLastAccount(mContext,"")
                    setLastPwd(mContext,"")
                }
            }
            // All four fields are read whatever their visibility, so a hidden row passes its
            // current text, normally empty, to requestData.
            requestData(mView.findViewById<EditTextApp>(R.id.phone_edit).text.toString(),mView.findViewById<EditTextApp>(R.id.code_edit).text.toString(),mView.findViewById<EditTextApp>(R.id.pwd_edit).text.toString(),
            mView.findViewById<EditTextApp>(R.id.yqm_edit).text.toString())
        }

        // Input to the first password field goes through AppUtil.inputFilterPwd and is capped at
        // 20 characters. No filter is set on pwd_edit2 here.
        mView.findViewById<EditTextApp>(R.id.pwd_edit).filters = arrayOf(AppUtil.inputFilterPwd,InputFilter.LengthFilter(20))

        // Only the phone format is checked before sending. The button is disabled before the
        // request so further taps can't send again; requestGetCode enables it on error, and on
        // success the countdown keeps it disabled.
        mView.findViewById<TextViewApp>(R.id.code_time_text).setOnClickListener { rule->
            if(AppUtil.isFastClick()) return@setOnClickListener
            val phone = mView.findViewById<EditTextApp>(R.id.phone_edit).text.toString()
            if(!AppUtil.isPhoneNo(phone)){
                hzy.app.networklibrary.util.showToast(mContext,"请输入正确的手机号")
                return@setOnClickListener
            }
            AppUtil.hideInput(mContext)
            mView.findViewById<TextViewApp>(R.id.code_time_text).isEnabled = false
            requestGetCode(phone)
        }
    }

    override fun onResume() {
        super.onResume()
        isInitRoot()
    }

    /**
     * When isUserApi is false it hands loginTemp() to initViewData and returns. Otherwise the
     * loading dialog opens before the dispatch on entryType. The else branch closes the dialog
     * itself, because no request will run there. For example, entryType 5 sends only phone and
     * pwd, to requestLoginByPwd.
     */
    fun requestData(phone:String, code:String, pwd:String ,yqm:String ){
        AppUtil.hideInput(mContext)
        if(!isUserApi){
            initViewData(loginTemp())
            return
        }
        mContext.showDialogLoading(true)
        when(entryType){
            0->{
                requestLoginByCode(phone,code)
            }
            2->{
                requestRegister(phone, code, pwd, yqm)
            }
            3->{
                requestUpdatePwd(phone, code, pwd)
            }
            7->{
                requestBindPhone(phone, code, pwd)
            }
            // Rebinding reuses bindPhone with a trailing 1; this argument is the only difference
            // from case 7.
            8->{
                requestBindPhoneUpdate(phone, code, pwd)
            }
            1,4,5,6->{
                requestLoginByPwd(phone, pwd)
            }
            else -> {
                mContext.showDialogLoading(false)
                hzy.app.networklibrary.util.showToast(mContext,"未知操作")
            }
        }
    }

    /**
     * Sends the phone with getAction() for the current entryType; for example, entryType 3 sends
     * action 2. On success the shared handling runs before next() starts the countdown. On error
     * the code button is enabled again so the user can retry.
     */
    fun requestGetCode(phone: String){
        mContext.showDialogLoading(true)
        AppUtil.hideInput(mContext)
        hzy.app.networklibrary.base.BaseRequestUtil.requestApiString(
            hzy.app.networklibrary.base.BaseRequestUtil.httpApi.sendCode(phone,getAction()),
            mContext,this,
            object : HttpObserver<String>(mContext){
                override fun next(t: hzy.app.networklibrary.base.BaseResponse<String>) {
                    hzy.app.networklibrary.base.BaseRequestUtil.nextInfoCommon(mContext,this@LoginFragment,null,1)
                    this@LoginFragment.next()
                }
                override fun error(errorInfo: String?) {
                    hzy.app.networklibrary.base.BaseRequestUtil.errorInfoCommon(mContext,this@LoginFragment,errorInfo,null,1)
                    mView.findViewById<TextViewApp>(R.id.code_time_text).isEnabled = true
                }
            }
        )
    }

    /*============================ 添加fragment 标准配置end ===========================*/



    override fun onDestroy() {
        // Stops the countdown and clears every pending message on mHandler (null matches all of
        // them), so no queued tick reaches handleMessage after the fragment is destroyed.
        super.onDestroy()
        timer.cancel()
        mHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Built with the no-argument constructor, it uses the looper of the thread that creates the
     * fragment. TimerTask.run executes on the Timer's own thread, so each tick passes through here
     * before views are updated.
     */
    private val mHandler = object : Handler(){
        override fun handleMessage(msg: Message) {
            initTime()
        }
    }
    /**
     * Seconds left in the countdown. It is set back to 60 only when a count reaches 0, so each new
     * count starts from 60.
     */
    private var time = 60
    /**
     * A new Timer is made in next() each time, because a cancelled java.util.Timer cannot schedule
     * further tasks.
     */
    private var timer = Timer()
    private lateinit var timerTask : TimerTask
    /**
     * Each tick lowers time by 1 before showing it. The first tick, right after scheduling, shows
     * 59s. The 60th tick, about 59 seconds later, brings time to 0; it cancels the timer, restores
     * 60, and enables the button with the retry label.
     */
    private fun initTime(){
        time--
        if(time<=0){
            timer.cancel()
            time = 60
            mView.findViewById<TextViewApp>(R.id.code_time_text).isEnabled = true
            mView.findViewById<TextViewApp>(R.id.code_time_text).text = "重新获取"
        }else{
            mView.findViewById<TextViewApp>(R.id.code_time_text).isEnabled = false
            mView.findViewById<TextViewApp>(R.id.code_time_text).text = "${time}s"
        }
    }

    /**
     * Cancels any running timer before making a new one, so two countdowns never tick at once. It
     * schedules with no delay and a 1000 ms period, and it leaves time unchanged.
     */
    private fun next(){
        hzy.app.networklibrary.util.showToast(mContext,"验证码已发送")
        timer.cancel()
        timer = Timer()
        timerTask = object :TimerTask(){
            override fun run() {
                    mHandler.sendEmptyMessage(0)
            }
        }
        timer.schedule(timerTask, 0, 1000)
    }

    /**
     * The request helpers from here on share one pattern: nextInfoCommon or errorInfoCommon runs
     * first, and only a response whose data is not null reaches initViewData. A null data leaves
     * the user on this screen.
     */
    private fun requestLoginByCode(phone:String, code:String){
        hzy.app.networklibrary.base.BaseRequestUtil.requestApiEntity(
            hzy.app.networklibrary.base.BaseRequestUtil.httpApi.loginByCode(phone,code),
            mContext,this,
            object : HttpObserver<LoginInfoBean>(mContext){
                override fun next(t: hzy.app.networklibrary.base.BaseResponse<LoginInfoBean>) {
                    hzy.app.networklibrary.base.BaseRequestUtil.nextInfoCommon(mContext,this@LoginFragment,null,1)
                    if(t.data!=null){
                        initViewData(t.data!!)
                    }
                }
                override fun error(errorInfo: String?) {
                    hzy.app.networklibrary.base.BaseRequestUtil.errorInfoCommon(mContext,this@LoginFragment,errorInfo,null,1)
                }
            }
        )
    }
    /**
     * Sends the password as well, although initViewType hides both password rows for 7 and 8, so
     * this is normally an empty string.
     */
    private fun requestBindPhone(phone:String, code:String,  password:String){
        hzy.app.networklibrary.base.BaseRequestUtil.requestApiEntity(
            hzy.app.networklibrary.base.BaseRequestUtil.httpApi.bindPhone(phone,code, password),
            mContext,this,
            object : HttpObserver<LoginInfoBean>(mContext){
                override fun next(t: hzy.app.networklibrary.base.BaseResponse<LoginInfoBean>) {
                    hzy.app.networklibrary.base.BaseRequestUtil.nextInfoCommon(mContext,this@LoginFragment,null,1)
                    if(t.data!=null){
                        initViewData(t.data!!)
                    }
                }
                override fun error(errorInfo: String?) {
                    hzy.app.networklibrary.base.BaseRequestUtil.errorInfoCommon(mContext,this@LoginFragment,errorInfo,null,1)
                }
            }
        )
    }
    /**
     * Makes the same bindPhone call as requestBindPhone, with a trailing 1; the response handling
     * is the same.
     */
    private fun requestBindPhoneUpdate(phone:String, code:String,  password:String){
        hzy.app.networklibrary.base.BaseRequestUtil.requestApiEntity(
            hzy.app.networklibrary.base.BaseRequestUtil.httpApi.bindPhone(phone,code, password,1),
            mContext,this,
            object : HttpObserver<LoginInfoBean>(mContext){
                override fun next(t: hzy.app.networklibrary.base.BaseResponse<LoginInfoBean>) {
                    hzy.app.networklibrary.base.BaseRequestUtil.nextInfoCommon(mContext,this@LoginFragment,null,1)
                    if(t.data!=null){
                        initViewData(t.data!!)
                    }
                }
                override fun error(errorInfo: String?) {
                    hzy.app.networklibrary.base.BaseRequestUtil.errorInfoCommon(mContext,this@LoginFragment,errorInfo,null,1)
                }
            }
        )
    }
    /**
     * Builds a LoginInfoBean from fixed values. Only requestData calls it, when isUserApi is
     * false.
     */
    private fun loginTemp(): LoginInfoBean {
        val bean = LoginInfoBean()
        bean.token = "token"
        bean.userId = 1
        bean.account = "18712341234"
        return bean;
    }
    /**
     * Sends phone and password to loginByPwdPhone; no code is included.
     */
    private fun requestLoginByPwd(phone:String, pwd:String ){
        hzy.app.networklibrary.base.BaseRequestUtil.requestApiEntity(
            hzy.app.networklibrary.base.BaseRequestUtil.httpApi.loginByPwdPhone(phone,pwd),
            mContext,this,
            object : HttpObserver<LoginInfoBean>(mContext){
                override fun next(t: hzy.app.networklibrary.base.BaseResponse<LoginInfoBean>) {
                    hzy.app.networklibrary.base.BaseRequestUtil.nextInfoCommon(mContext,this@LoginFragment,null,1)
                    if(t.data!=null){
                        initViewData(t.data!!)
                    }
                }
                override fun error(errorInfo: String?) {
                    hzy.app.networklibrary.base.BaseRequestUtil.errorInfoCommon(mContext,this@LoginFragment,errorInfo,null,1)
                }
            }
        )
    }
    /**
     * Passes yqm_edit's text, which only the entryType 2 layout shows.
     */
    private fun requestRegister(phone:String, code:String,  password:String, yqm:String){
        hzy.app.networklibrary.base.BaseRequestUtil.requestApiEntity(
            hzy.app.networklibrary.base.BaseRequestUtil.httpApi.register(phone,code, password,yqm),
            mContext,this,
            object : HttpObserver<LoginInfoBean>(mContext){
                override fun next(t: hzy.app.networklibrary.base.BaseResponse<LoginInfoBean>) {
                    hzy.app.networklibrary.base.BaseRequestUtil.nextInfoCommon(mContext,this@LoginFragment,null,1)
                    if(t.data!=null){
                        initViewData(t.data!!)
                    }
                }
                override fun error(errorInfo: String?) {
                    hzy.app.networklibrary.base.BaseRequestUtil.errorInfoCommon(mContext,this@LoginFragment,errorInfo,null,1)
                }
            }
        )
    }
    /**
     * A successful response with data goes through initViewData just as a login does, so the user
     * is logged in and moved on after the reset.
     */
    private fun requestUpdatePwd(phone:String, code:String,  password:String){
        hzy.app.networklibrary.base.BaseRequestUtil.requestApiEntity(
            hzy.app.networklibrary.base.BaseRequestUtil.httpApi.updatePwd(phone,code, password),
            mContext,this,
            object : HttpObserver<LoginInfoBean>(mContext){
                override fun next(t: hzy.app.networklibrary.base.BaseResponse<LoginInfoBean>) {
                    hzy.app.networklibrary.base.BaseRequestUtil.nextInfoCommon(mContext,this@LoginFragment,null,1)
                    if(t.data!=null){
                        initViewData(t.data!!)
                    }
                }
                override fun error(errorInfo: String?) {
                    hzy.app.networklibrary.base.BaseRequestUtil.errorInfoCommon(mContext,this@LoginFragment,errorInfo,null,1)
                }
            }
        )
    }

    /**
     * 保存登录信息并跳转
     */
    private fun initViewData(data: LoginInfoBean) {
        // Stores the login data before navigating, so it is in place before MainActivity starts or
        // the host finishes.
        LoginUtil.setLoginInfo(mContext,data)
        if(isToMain()){
            MainActivity.newInstance(mContext)
        }else{
            mContext.finish()
        }
    }

    private fun isToMain():Boolean{
        return true;
    }

    fun showKeyBoard(isShow: Boolean, height: Int){

    }
}
