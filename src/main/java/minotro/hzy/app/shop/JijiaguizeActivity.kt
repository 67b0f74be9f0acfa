/*
 * Shows a pricing-rules screen whose header title comes from the intent. newInstance puts
 * entryType and title into the extras, onCreate reads them before the base creation runs, and
 * initView sets the title.
 */
package minotro.hzy.app.shop

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import minotro.hzy.app.R
import minotro.hzy.app.base.AppBaseActivity

import kotlinx.android.synthetic.main.shop_activity_jijiaguize.*

/**
 * 计价规则
 *
 */
class JijiaguizeActivity : AppBaseActivity() {
    private var entryType: Int = 0
    private var title: String = ""
    override fun getEmptyLayout(): View {
        return root_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        entryType = intent.getIntExtra("entryType", entryType)
        // The title extra must be present, because null cannot be stored in this non-null field;
        // newInstance always supplies one, defaulting to "计价规则".
        title = intent.getStringExtra("title")
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()

    }

    override fun initView() {
        layout_header.setTitle(title)
        initData()
    }

    private fun initData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.shop_activity_jijiaguize
    }

    companion object {
        const val ENTRY_TYPE_JIJIAGUIGE = 0
        const val ENTRY_TYPE_JIJIASHUOMING = 1

        /**
         * entryType defaults to ENTRY_TYPE_JIJIAGUIGE (0) when a caller omits it.
         */
        fun newInstance(mContext: Context, entryType: Int = ENTRY_TYPE_JIJIAGUIGE, title: String = "计价规则") {
            mContext.startActivity(Intent(mContext, JijiaguizeActivity::class.java).putExtra("entryType", entryType).putExtra("title", title))
        }
    }
}
