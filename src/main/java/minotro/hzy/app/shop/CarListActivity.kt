/*
 * Hosts the cart fragment under a header whose right-hand text starts hidden and reads 管理. Tapping
 * that text asks the fragment to change it and its state. The fragment calls setBianjiVisibility
 * to show or hide the text, which then takes its label from returnSubTitle.
 */
package minotro.hzy.app.shop

import android.content.Intent
import android.view.View
import android.widget.LinearLayout

import minotro.hzy.app.R
import minotro.hzy.app.base.AppBaseActivity

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.LayoutHeader

/**
 * 购物车: CarListFragment under a header whose right text (管理/完成) switches the fragment between
 * settling and deleting.
 */
class CarListActivity : AppBaseActivity() {

    companion object {
        fun newInstance(mContext: BaseActivity) {
            mContext.startActivity(Intent(mContext, CarListActivity::class.java))
        }
    }

    /**
     * Assigned in initView before the fragment is committed, so it is set before any header tap or
     * fragment call reaches this activity.
     */
    private lateinit var mFragment: CarListFragment

    override fun getLayoutId(): Int = R.layout.common_activity_fragment_host

    override fun getEmptyLayout(): View = findViewById<LinearLayout>(R.id.root_layout)

    override fun initView() {
        val header = findViewById<LayoutHeader>(R.id.layout_header)
        header.setTitle("购物车")
        header.fabiaoText.text = "管理"
        // The edit text shows once the fragment has a cart to edit (setBianjiVisibility).
        header.fabiaoText.visibility = View.GONE
        header.fabiaoText.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            mFragment.changeTextStatus(header.fabiaoText)
        }
        mFragment = CarListFragment.newInstance(CarListFragment.ENTRY_TYPE_NORMAL, 0, false)
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, mFragment)
            .commit()
    }

    /** Shows or hides the 管理/完成 text of the header. */
    fun setBianjiVisibility(visibility: Int) {
        findViewById<LayoutHeader>(R.id.layout_header).fabiaoText.apply {
            this.visibility = visibility
            // The label is read from the fragment on every call, so the reshown text always
            // matches the fragment's current subtitle.
            text = mFragment.returnSubTitle()
        }
    }
}
