/*
 * Shows one text from its arguments, and a tap opens a chat screen after a login check.
 * newInstance packs the text and entry type into a Bundle, onCreate reads them into fields, and
 * initView applies them. Root layout setup is lazy: onCreateView and setUserVisibleHint each call
 * initRootLayout only while the fragment is visible, and the isInitRoot check keeps the second
 * path from repeating it.
 */
package minotro.hzy.app.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import minotro.hzy.app.R
import minotro.hzy.app.chat.ChatActivity
import minotro.hzy.app.util.isNoLoginToLogin
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.view.TextViewApp

/**
 * 临时fragment
 */
class TempFragment : BaseFragment() {
    private var entryType: Int = ENTRY_TYPE_NORMAL
    private var text: String = ""

    override fun getLayoutId(): Int {
        return R.layout.temp_fragment_temp
    }

    override fun getEmptyLayout(): View {
        return (mView.findViewById(R.id.root_layout) as LinearLayout)
    }


    override fun initView(mView: View) {
        //设置导航栏的view
        if (entryType == ENTRY_TYPE_MAIN) {
            // In ENTRY_TYPE_MAIN the spacer is shown with a top margin equal to the status bar
            // height, keeping content below the status bar; otherwise it takes no space.
            mView.findViewById<View>(R.id.view_temp).visibility = View.VISIBLE //占位的view显示
            viewSetLayoutParamsMarginLinear(mView.findViewById(R.id.view_temp), 0, AppUtil.getStatusHeight(getMContext()), 0, 0)
        } else {
            mView.findViewById<View>(R.id.view_temp).visibility = View.GONE
        }


        mView.findViewById<TextViewApp>(R.id.temp_text).apply {
            setText(this@TempFragment.text)
        }
        mView.findViewById<TextViewApp>(R.id.temp_text).setOnClickListener {
            // Quick repeated taps are dropped.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            if(isNoLoginToLogin(mContext)){
                ChatActivity.newInstance(getMContext(), "", "1")
            }
        }
    }

    override fun initData() {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // A visibility hint can arrive before the view exists; until isInitView is set nothing is
        // built here, and onCreateView covers the first visible case.
        if (!isInitView) {
            return;
        }
        if (isUserVisible()) {
            if (isInitRoot === false) {
                initRootLayout()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        //获取传⼊参数
        super.onCreate(savedInstanceState)
        val args = getArguments()
        if (args != null) {
            entryType = args.getInt("entryType")
            // Whenever arguments exist the "text" key must hold a string, since !! throws
            // otherwise; newInstance always puts it.
            text = args.getString("text")!!
        }
    }


    companion object {
        public const val ENTRY_TYPE_NORMAL = 0
        public const val ENTRY_TYPE_MAIN = 1
        /**
         * entryType defaults to ENTRY_TYPE_NORMAL, so newInstance("hi") leaves the spacer hidden.
         */
        fun newInstance(text: String, entryType: Int = ENTRY_TYPE_NORMAL): TempFragment {
            val fragment = TempFragment()
            val b = Bundle()
            b.putString("text", text)
            b.putInt("entryType", entryType)
            fragment.setArguments(b)
            return fragment
        }
    }
}
