/*
 * Hosts the app's main three-tab screen (home, orders, mine) and runs startup work around it. On
 * view setup it starts a Baidu location request, styles the status bar, asks the server for
 * upgrade info, handles push and deep-link intents, and builds the pager with custom tab views.
 * Location fixes come back through an EventBus subscriber. That subscriber retries when latitude
 * is zero, uploads coordinates for logged-in users, and forwards the fix to the home fragment when
 * a retry was requested. Each resume makes sure the foreground service is running, logs into the
 * chat SDK and re-sends the push registration id.
 */
package minotro.hzy.app

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import minotro.hzy.app.base.AppBaseActivity
import minotro.hzy.app.chat.ChatActivity
import minotro.hzy.app.chat.IMListener
import minotro.hzy.app.login.LoginUtil
import minotro.hzy.app.main.MainFragment
import minotro.hzy.app.mine.MineFragment
import minotro.hzy.app.shop.OrderSureActivity
import minotro.hzy.app.shop.OrderTabFragment
import minotro.hzy.app.util.ForeGroundService
import minotro.hzy.app.util.isNoLoginToLogin

import cn.jpush.android.api.JPushInterface

import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.LocationClient
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient

import hzy.app.baidumaplibrary.BaiduUtil
import hzy.app.chatlibrary.chat.MessageEvent
import hzy.app.jpushlibrary.jpush.JPushBean
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.UpgradeInfoBean
import hzy.app.networklibrary.basbean.XieyiBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.download.UpdateAppUtil
import hzy.app.networklibrary.util.AppManager
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getCityLocation
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.initAnimator
import hzy.app.networklibrary.util.requestUpdateRegisterIdKehu
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.view.NoSlideViewPager
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import hzy.app.vodlibrary.CustomMedia.JZMediaIjk
import hzy.app.vodlibrary.CustomMedia.Jzvd

import java.text.DecimalFormat

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : AppBaseActivity() {
	/**
	 * Tab fragments in tab order; the indices must line up with the titles and icon arrays in
	 * initViewpager.
	 */
	private val mList = ArrayList<BaseFragment>()
	private lateinit var mTabFragment1: MainFragment
	private lateinit var mTabFragment2: OrderTabFragment
	private lateinit var mTabFragment3: MineFragment
	private lateinit var mAdapter: FragmentAdapter
	private var lastPosition = 0

	/**
	 * Created lazily by the first requestLocation call and reused afterwards.
	 */
	private var mLocationClient: LocationClient? = null
	private var mLocationListener: BDAbstractLocationListener? = null
	private var baiduUtil: BaiduUtil? = null

	/**
	 * A latitude of 0.0 counts as a failed fix: the retry flag is stored and another request is
	 * made. For example, an event with latitude 0.0 and the retry flag true sets the flag and
	 * re-requests. A later event with latitude 31.2 uploads the position, clears the flag and
	 * posts a RetryLocation copy.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	fun eventInfo(event: BaiduUtil.RefreshLocation) {
		if (event.latitude == 0.0) {
			isClickRetryLocation = event.isClickRetryLocation
			requestLocation()
			return
		}
		requestUploadLocation(event.longitude, event.latitude, getCityLocation(mContext))
		if (isClickRetryLocation) {
			isClickRetryLocation = false
			val bean = MainFragment.RetryLocation()
			bean.longitude = event.longitude
			bean.latitude = event.latitude
			bean.address = event.address
			bean.addressDesc = event.addressDesc
			bean.addressCity = event.addressCity
			bean.city = event.city
			bean.area = event.area
			EventBusUtil.post(bean)
		}
	}


	/**
	 * The caller passes longitude first, but the API call sends weidu before jingdu.
	 */
	private fun requestUploadLocation(jingdu: Double, weidu: Double, address: String) {
		// Users who are not logged in return here, so nothing is uploaded for them.
		if (!mContext.isLoginOnly()) {
			return
		}
		// Formats with six decimals, e.g. 121.4737 becomes "121.473700"; with '#' as the integer
		// part, 0.5 becomes ".500000".
		val df = DecimalFormat("#.000000")
		BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().updateUserInfoCustomLocation(
				getUserId(mContext),
				df.format(weidu).toString(),
				df.format(jingdu).toString(),
				address), mContext, this, object : HttpObserver<String>(mContext) {

			// Both callbacks are empty, so the upload's outcome is ignored.
			override fun error(errorInfo: String?) {
			}

			override fun next(t: BaseResponse<String>) {
			}
		})
	}


	/**
	 * The first call builds the client through BaiduUtil with the stored listener; if baiduUtil is
	 * still null, the client stays null. Later calls only ask the existing client for a new fix.
	 */
	private fun requestLocation() {
		if (mLocationClient == null) {
			mLocationClient = baiduUtil?.initLocation(mLocationListener)
		} else mLocationClient?.requestLocation()
	}

	/**
	 * baiduUtil and the listener must be assigned before requestLocation, or initLocation is never
	 * reached.
	 */
	override fun initView() {
		baiduUtil = BaiduUtil()
		mLocationListener = BaiduUtil.LocationListener(this)
		requestLocation()


		AppUtil.setFullScreenImmersion(
				immersionBar(), mContext, true, true,
				R.color.white,
				false
		)
		// ADJUST_NOTHING stops the keyboard from resizing the layout and pushing up the bottom
		// tabs.
		mContext.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
		requestUpgrade()
		initData()
		initViewpager()

	}

	/**
	 * A reused instance receives new launches here; the deep link is read before the push extras,
	 * the reverse of initData's order.
	 */
	override fun onNewIntent(intent: Intent?) {
		super.onNewIntent(intent)
		LogUtil.show("====onNewIntent=========", "scheme")
		getSchemeData(intent)
		jPush(intent)
	}


	private fun initData() {
		//消息推送唤醒app
		jPush(intent)
		//web页跳转app
		getSchemeData(intent)

	}

	/**
	 * Logs each part of the URI under the "scheme" tag and only branches when both the id and type
	 * query parameters are non-empty.
	 */
	private fun getSchemeData(intent: Intent?) {
		if (intent == null) {
			return
		}
		val uri = intent?.data
		//各种协议数据获取
		uri?.let {
			//完整的url信息
			val url = uri.toString()
			LogUtil.show("完整的url信息$url", "scheme")
			//scheme部分
			val scheme = uri.scheme
			LogUtil.show("scheme部分$scheme", "scheme")
			//host部分
			val host = uri.host
			LogUtil.show("host部分$host", "scheme")
			//port部分
			val port = uri.port
			LogUtil.show("port部分$port", "scheme")
			//authority部分
			val authority = uri.authority
			LogUtil.show("authority部分$authority", "scheme")
			//访问路径
			val path = uri.path
			LogUtil.show("访问路径$path", "scheme")
			val pas = uri.pathSegments
			// Path segments are joined with "+++", so "/a/b" logs as "a+++b".
			var pass = ""
			pas?.forEach {
				if (pass.isEmpty()) pass = it else {
					pass += "+++" + it
				}
			}
			LogUtil.show("访问路径pathSegments    $pass", "scheme")
			//Query部分
			val query = uri.query
			LogUtil.show("Query部分    $query", "scheme")
			//获取指定参数值
			val id = uri.getQueryParameter("id")
			val type = uri.getQueryParameter("type")
			if (!id.isNullOrEmpty() && !type.isNullOrEmpty()) {
				LogUtil.show("获取指定参数值id    $id", "scheme")
				LogUtil.show("获取指定参数值type    $type", "scheme")
				// Type "0" or "1" parses id as an Int, with a NumberFormatException caught and
				// printed; any other type does nothing.
				when (type) {
					"0" -> {
						try {
							val shopId = id.toInt()
						} catch (e: Exception) {
							e.printStackTrace()
						}
					}
					"1" -> {
						try {
							val shopId = id.toInt()
						} catch (e: Exception) {
							e.printStackTrace()
						}
					}
					else -> {
					}
				}
			}
		}
	}

	/**
	 * Reads a JPushBean from the "action" extra and a conversation id from the "actionmessage"
	 * extra.
	 */
	private fun jPush(intent: Intent?) {
		var jpushMsgActionType: JPushBean? = null//点推送进行页面跳转时，这个不为空
		var jpushMsgActionMessage = ""//提醒，传conversationId
		var jpushMsgActionMessageType: String
		if (intent != null) {
			if (intent.hasExtra("action")) {
				val obj = intent.getSerializableExtra("action")
				if (obj is JPushBean) {
					jpushMsgActionType = obj
					val type = jpushMsgActionType.type
				}
			}
			if (intent.hasExtra("actionmessage")) {
				jpushMsgActionMessage = intent.getStringExtra("actionmessage")
				jpushMsgActionMessageType = intent.getStringExtra("actionmessagetype")
				// An id starting with "-" stops handling without opening chat.
				if (jpushMsgActionMessage.startsWith("-")) {
					return
				}
				// Chat opens unless ChatActivity is already in the foreground showing this same
				// conversation, so the same chat is not stacked twice.
				if (!AppManager.isForeground(mContext, ChatActivity::class.java.name)
						|| jpushMsgActionMessage != ChatActivity.getConversationId()) {
					ChatActivity.newInstance(mContext, "", jpushMsgActionMessage)
				}
			}
		}
	}

	override fun onDestroy() {
		super.onDestroy()
	}

	/**
	 * Runs on every resume, so the service check, chat login and registration-id upload repeat
	 * each time the screen returns.
	 */
	override fun onResume() {
		super.onResume()
		if (!AppUtil.isServiceRunning(mContext, ForeGroundService::class.java.name))
			mContext.startService(Intent(mContext, ForeGroundService::class.java))
		loginIM()
		// Stored login info is cleared whenever the login check fails.
		if (!isLoginOnly()) {
			LoginUtil.clearLoginInfo(mContext)
		}
		val registerId = JPushInterface.getRegistrationID(mContext)
		// The id is sent only when JPush has returned a non-empty one.
		if (!registerId.isNullOrEmpty()) {
			requestUpdateRegisterIdKehu(mContext, registerId)
		}
	}

	/**
	 * Skipped when not logged in; the user id string is the chat account name.
	 */
	private fun loginIM() {
		//IM登录
		if (!isLoginOnly()) {
			return
		}

		EMClient.getInstance().login(getUserId(mContext).toString(), "IM_PASSWORD_PLACEHOLDER", object : EMCallBack {
			// On success, listeners are registered, groups and conversations are loaded from local
			// storage, and a MessageEvent tells other screens to refresh.
			override fun onSuccess() {
				addIMListener()
				LogUtil.show("登录聊天服务器成功===${Thread.currentThread().name}", "环信")
				EMClient.getInstance().groupManager().loadAllGroups()
				EMClient.getInstance().chatManager().loadAllConversations()
				EventBus.getDefault().post(MessageEvent())
			}

			override fun onProgress(progress: Int, status: String?) {
				LogUtil.show("登录聊天服务器执行中。。。===${Thread.currentThread().name}", "环信")
			}

			override fun onError(code: Int, error: String?) {
				LogUtil.show("登录聊天服务器失败======${Thread.currentThread().name}", "环信")
			}
		})

	}

	/**
	 * 注册消息监听
	 * */
	private fun addIMListener() {
		// Listeners get the application context, so they do not hold on to this activity.
		EMClient.getInstance().chatManager().addMessageListener(IMListener.getMsgListener(mContext.applicationContext))
		EMClient.getInstance().addConnectionListener(IMListener.getConnectionListener(mContext.applicationContext))
		EMClient.getInstance().groupManager().addGroupChangeListener(IMListener.getGroupChangeListener(mContext.applicationContext))
		EMClient.getInstance().contactManager().setContactListener(IMListener.getFriendListener(mContext.applicationContext))
	}


	/**
	 * Set by a zero-latitude event and consumed by the next valid fix.
	 */
	private var isClickRetryLocation = false

	override fun onCreate(savedInstanceState: Bundle?) {
		// On a fresh start every other activity is finished, so this becomes the only one. On
		// recreation, savedInstanceState is non-null and the stack is left alone.
		if (savedInstanceState == null)
			AppManager.finishAllActivity()
		super.onCreate(savedInstanceState)

		// Video player globals: progress is not saved and the Ijk media backend is used.
		Jzvd.SAVE_PROGRESS = false //小视频 不存储上次播放时间
		Jzvd.setMediaInterface(JZMediaIjk())


	}

	override fun onAttachFragment(fragment: Fragment?) {
		super.onAttachFragment(fragment)
	}

	/**
	 * root_layout serves as the container for empty-state views.
	 */
	override fun getEmptyLayout(): View = findViewById<FrameLayout>(R.id.root_layout)

	private fun fabuAction() {

		mContext.isNoLoginToLogin()


	}


	private var exitTime: Long = 0
	override fun onBackPressed() {
		// Double-back exit: a press more than 2000 ms after the last recorded one shows a toast
		// and records the time. For example, presses at 0 ms and 1500 ms exit; a press at 2500 ms
		// shows the toast again.
		if (System.currentTimeMillis() - exitTime > 2000) {
			showToast("再次点击退出${getString(R.string.app_name)}")
			exitTime = System.currentTimeMillis()
		} else {
			super.onBackPressed()
		}
	}

	/**
	 * Returns null for empty content, content not starting with '{', or JSON that fails to parse.
	 */
	private fun getUpgradeExt(content: String?): UpgradeInfoBean? {
		//content 为json字符串的话，进行json数据绑定
		if (!content.isNullOrEmpty() && content.startsWith("{")) {
			try {
				val gson = Gson()//创建Gson对象--->用来绑定json对象的
				//将json数据填充给UpgradeInfoBean 这个实体类
				return gson.fromJson(content, object : TypeToken<UpgradeInfoBean>() {

				}.type)
			} catch (e: Exception) {
				e.printStackTrace()
			}
		}
		return null

	}

	private fun requestUpgrade() {
		// The getXieyi(-10) response carries the upgrade JSON in data.content; a parsed bean is
		// handed to UpdateAppUtil.checkAndroidO.
		BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().getXieyi(-10), mContext, this, object : HttpObserver<XieyiBean>(mContext) {
			override fun next(t: BaseResponse<XieyiBean>) {

				BaseRequestUtil.nextInfoCommon(mContext, this@MainActivity, null, 1)
				if (t.data?.content != null && !t.data?.content.isNullOrEmpty()) {
					try {
						val upgradeInfoBean = getUpgradeExt(t.data?.content)
						upgradeInfoBean?.let {
							UpdateAppUtil.checkAndroidO(mContext, it)
						}
					} catch (e: Exception) {
						e.printStackTrace()
					}
				}
			}

			override fun error(errorInfo: String?) {
				BaseRequestUtil.errorInfoCommon(mContext, this@MainActivity, errorInfo, null, 1, false)
			}
		})
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		// An OK result for request 10012 runs the upgrade check again.
		if (resultCode == Activity.RESULT_OK && requestCode == 10012) {
			requestUpgrade()
		}
	}

	override fun getLayoutId() = R.layout.activity_main
	@Subscribe(threadMode = ThreadMode.MAIN)
	fun eventInfo(event: OrderSureActivity.OrderPaySuccessEvent) {
		// After a successful order payment, jumps without animation to the page holding the orders
		// fragment.
		findViewById<NoSlideViewPager>(R.id.viewpager).setCurrentItem(mList.indexOf(mTabFragment2), false)
	}

	private fun initViewpager() {
		mList.clear()

		val mTitles = arrayOf("首页", "订单", "我的")
		val mIconUnselectIds = intArrayOf(
				R.drawable.main_tab1_selector, R.drawable.main_tab2_selector,
				R.drawable.main_tab3_selector
		)

		mTabFragment1 = MainFragment.newInstance()
		mTabFragment2 = OrderTabFragment.newInstance(1, -1, getUserId(mContext))
		mTabFragment3 = MineFragment.newInstance()
		mList.add(mTabFragment1)
		mList.add(mTabFragment2)
		mList.add(mTabFragment3)
		// A limit equal to the tab count keeps all three fragments alive while switching.
		findViewById<NoSlideViewPager>(R.id.viewpager).offscreenPageLimit = mList.size
		mAdapter = FragmentAdapter(supportFragmentManager, mList, mTitles.toList() as ArrayList<String>)
		findViewById<NoSlideViewPager>(R.id.viewpager).adapter = mAdapter
		findViewById<XTabLayout>(R.id.tab_layout).tabMode = XTabLayout.MODE_FIXED
		findViewById<XTabLayout>(R.id.tab_layout).setupWithViewPager(findViewById<NoSlideViewPager>(R.id.viewpager))
		// Each tab gets an equal share of the screen width, e.g. 1080 / 3 = 360 px.
		val w = AppUtil.getDisplayW()
		for (index in mList.indices) {

			val tabAt = findViewById<XTabLayout>(R.id.tab_layout).getTabAt(index)
			// A missing tab returns from the whole method, which also skips the selection listener
			// below.
			if (tabAt == null) return
			val view = LayoutInflater.from(mContext).inflate(R.layout.main_item_tab_img_text, null)
			tabAt.customView = view //设置自定义view
			viewSetLayoutParamsWh(view.findViewById<FrameLayout>(R.id.tab_root_layout), w / mList.size, LinearLayout.LayoutParams.WRAP_CONTENT)

			view.findViewById<ImageView>(R.id.tab_img).setBackgroundResource(mIconUnselectIds[index])


			val textView = view.findViewById<TextViewApp>(R.id.tab_text)
			textView.text = mTitles[index]

			// Only the first tab starts selected, matching the pager's initial page 0.
			view.isSelected = (index == 0)

		}
		findViewById<XTabLayout>(R.id.tab_layout).setOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener {
			override fun onTabReselected(tab: XTabLayout.Tab) {
				initAnimator(tab.getmView())
			}

			override fun onTabUnselected(tab: XTabLayout.Tab) {
			}

			// The selected tab drives the pager directly; both branches currently apply the same
			// white immersive style.
			override fun onTabSelected(tab: XTabLayout.Tab) {
				lastPosition = tab.position
				initAnimator(tab.getmView())
				findViewById<NoSlideViewPager>(R.id.viewpager).setCurrentItem(tab.position, false)
				//设置沉浸式
				when (tab.position) {
					0, 1 -> {
						AppUtil.setFullScreenImmersion(
								immersionBar(), mContext, true, true,
								R.color.white,
								false
						)

					}
					else -> {
						AppUtil.setFullScreenImmersion(
								immersionBar(), mContext, true, true,
								R.color.white,
								false
						)
					}
				}
			}
		})
	}

	companion object {
		/**
		 * Because onCreate finishes every other activity on a fresh start, this call effectively
		 * clears the back stack. isRecreate only adds the custom transition animation.
		 */
		fun newInstance(mContext: BaseActivity, isRecreate: Boolean = false) {
			mContext.startActivity(Intent(mContext, MainActivity::class.java))
			if (isRecreate) {
				mContext.overridePendingTransition(R.anim.start_anim, R.anim.out_anim)
			}
		}
	}
}
