/*
 * Shows KindInfoBean items by name in a two-column grid and passes a tapped item to the
 * HistoryClickListener given at construction. The first initData call builds the adapter, click
 * handling and layout for the RecyclerView. Later calls only refresh that adapter, which keeps
 * reading the list from the first call, so callers must change that same list.
 */
package minotro.hzy.app.common

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import minotro.hzy.app.R

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.view.TextViewApp

class HistoryHotSearchRecyclerData(listener: HistoryClickListener) {
	/**
	 * Set by the first initData call and kept afterwards; until then it is null, so
	 * notifyDataSetChanged does nothing.
	 */
	private var mAdapterKind: BaseRecyclerAdapter<KindInfoBean>? = null
	private var mListener: HistoryClickListener? = null

	init {
		mListener = listener
	}

	fun notifyDataSetChanged() {
		mAdapterKind?.notifyDataSetChanged()
	}

	fun initData(mContext: BaseActivity, recyclerView: RecyclerView, list: ArrayList<KindInfoBean>, mFragment: BaseFragment? = null) {
		// Setup happens once: a later call with another list or RecyclerView still refreshes only
		// the first adapter.
		if (mAdapterKind == null) {
			mAdapterKind = initMainKindRecyclerAdapter(mContext, recyclerView, list, mFragment)
		} else {
			mAdapterKind?.notifyDataSetChanged()
		}
	}

	private fun initMainKindRecyclerAdapter(
		mContext: BaseActivity, recyclerView: RecyclerView, list: ArrayList<KindInfoBean>, mFragment: BaseFragment?)
			: BaseRecyclerAdapter<KindInfoBean> {
		// Stops the grid from sending nested scroll events to a scrolling parent.
		recyclerView.isNestedScrollingEnabled = false
		val adapter = object : BaseRecyclerAdapter<KindInfoBean>(R.layout.common_item_history_list, list) {
			override fun getViewHolder(view: View): RecyclerView.ViewHolder {
				return MainViewHolder(view)
			}

			override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
				if (holder is MainViewHolder) {
					val itemView = holder.itemView
					val bean = list[position]
					val tvHistory = itemView.findViewById<TextViewApp>(R.id.text_item_history)
					tvHistory.text = bean.name
				}
			}
		}
		adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
			override fun onItemLongClickListener(i: Int, holder: RecyclerView.ViewHolder) {
				super.onItemLongClickListener(i, holder)
			}

			override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
				// Taps that AppUtil.isFastClick reports as too quick are dropped before reaching
				// the listener.
				if (AppUtil.isFastClick()) {
					return
				}
				val bean = list[position]
				mListener?.let { it.clickItem(bean) }
			}
		})
		// Items fill two columns row by row, so five items take three rows: 2, 2 and 1.
		val manager = GridLayoutManager(mContext, 2)
		manager.orientation = GridLayoutManager.VERTICAL
		val animator = recyclerView.itemAnimator
		// Item changes then redraw at once instead of through an animated transition.
		animator.changeDuration = 0
		recyclerView.layoutManager = manager
		recyclerView.adapter = adapter
		return adapter
	}


	interface HistoryClickListener {
		fun clickItem(info: KindInfoBean)
	}
}
