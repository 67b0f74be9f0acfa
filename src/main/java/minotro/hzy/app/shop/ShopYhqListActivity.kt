/*
 * Opens the coupon centre: a titled host whose fragment_container is filled once in initView with
 * ShopListFragment in its ENTRY_TYPE_YHQ mode.
 */
package minotro.hzy.app.shop

import android.content.Intent
import android.view.View
import android.widget.LinearLayout

import minotro.hzy.app.R
import minotro.hzy.app.base.AppBaseActivity

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.view.LayoutHeader

/**
 * 领券中心: the shops that hand out coupons (ShopListFragment in its coupon mode).
 */
class ShopYhqListActivity : AppBaseActivity() {

    companion object {
        fun newInstance(mContext: BaseActivity) {
            mContext.startActivity(Intent(mContext, ShopYhqListActivity::class.java))
        }
    }

    override fun getLayoutId(): Int = R.layout.common_activity_fragment_host

    override fun getEmptyLayout(): View = findViewById<LinearLayout>(R.id.root_layout)

    override fun initView() {
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("领券中心")
        // replace drops any fragment already in the container, so a repeated initView leaves one
        // list, not two; commit applies the change later, not at once.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, ShopListFragment.newInstance(ShopListFragment.ENTRY_TYPE_YHQ, 0))
            .commit()
    }
}
