/*
 * Shows the images held in one photo string in a grid under a fixed title. newInstance puts the
 * string in the intent, onCreate copies it to photo, and initView builds an adapter over mList
 * before filling mList from photo.
 */
package minotro.hzy.app.shop

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import minotro.hzy.app.R
import minotro.hzy.app.base.AppBaseActivity
import minotro.hzy.app.common.PhotoListRecyclerData
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.util.AppUtil
import kotlinx.android.synthetic.main.shop_activity_shop_yyzz.*

class YyzzActivity : AppBaseActivity() {

    companion object {
        /**
         * A null photo is sent as an empty string, so the extra is always present when the screen
         * is started from here.
         */
        fun newInstance(mContext: Context, photo: String?) {
            mContext.startActivity(
                Intent(mContext, YyzzActivity::class.java)
                    .putExtra("photo", photo ?: "")
            )
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.shop_activity_shop_yyzz
    }

    override fun getEmptyLayout(): View {
        return root_layout
    }

    private val mList = ArrayList<String>()
    private var photo: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate, so photo is already in place if the base class runs initView
        // from there.
        photo = intent.getStringExtra("photo")
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }

    private var mAdapter: BaseRecyclerAdapter<String>? = null
    override fun initView() {
        layout_header.setTitle("查看营业执照")
        val data = PhotoListRecyclerData()
        mAdapter =
            data.initMainPhotoRecyclerAdapter(
                mContext,
                recycler_view,
                mList,
                AppUtil.getDisplayW(),
                AppUtil.dp2px(10.toFloat()),
                2
            )
        initData()
    }

    // Clears and refills mList in place, because the adapter holds this same list; the notify call
    // then redraws it.
    private fun initData() {
        mList.clear()
        val list = AppUtil.getPhotoRealList(photo)
        mList.addAll(list)
        mAdapter?.notifyDataSetChanged();
    }
}
