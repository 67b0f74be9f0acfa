/*
 * Lists stored HistoryLitePal searches by keyword in a two-column grid and hands a tapped entry to
 * the HistoryClickListener given at construction. The first initData call attaches adapter, click
 * handling and layout manager to the RecyclerView. Later calls only refresh that first adapter,
 * which reads the list it was first given, so updates must go into that same list before
 * refreshing.
 */
package minotro.hzy.app.common

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import minotro.hzy.app.R

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.db.HistoryLitePal
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.view.TextViewApp

class HistorySearchRecyclerData(listener: HistoryClickListener) {
	/**
	 * Null until initData first runs, so an earlier notifyDataSetChanged call is ignored.
	 */
	private var mAdapterKind: BaseRecyclerAdapter<HistoryLitePal>? = null
	private var mListener: HistoryClickListener? = null

	init {
		mListener = listener
	}

	fun notifyDataSetChanged() {
		mAdapterKind?.notifyDataSetChanged()
	}

	fun initData(mContext: BaseActivity, recyclerView: RecyclerView, list: ArrayList<HistoryLitePal>, mFragment: BaseFragment? = null) {
		// A later list or RecyclerView argument is ignored; only the adapter built on the first
		// call is refreshed.
		if (mAdapterKind == null) {
			mAdapterKind = initMainKindRecyclerAdapter(mContext, recyclerView, list, mFragment)
		} else {
			mAdapterKind?.notifyDataSetChanged()
		}
	}

	private fun initMainKindRecyclerAdapter(mContext: BaseActivity, recyclerView: RecyclerView, list: ArrayList<HistoryLitePal>, mFragment: BaseFragment?)
			: BaseRecyclerAdapter<HistoryLitePal> {
		// Keeps the grid from taking part in nested scrolling with an enclosing scroll container.
		recyclerView.isNestedScrollingEnabled = false
		val adapter = object : BaseRecyclerAdapter<HistoryLitePal>(R.layout.common_item_history_list, list) {
			override fun getViewHolder(view: View): RecyclerView.ViewHolder {
				return MainViewHolder(view)
			}

			override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
				if (holder is MainViewHolder) {
					val itemView = holder.itemView
					val bean = list[position]
					val textHistory = itemView.findViewById<TextViewApp>(R.id.text_item_history)
					textHistory.text = bean.keyword
				}
			}
		}
		adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
			override fun onItemLongClickListener(i: Int, holder: RecyclerView.ViewHolder) {
				super.onItemLongClickListener(i, holder)
			}

			override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
				// A tap that AppUtil.isFastClick flags is ignored and never reaches the listener.
				if (AppUtil.isFastClick()) {
					return
				}
				val bean = list[position]
				mListener?.let { it.clickItem(bean) }
			}
		})
		// Two columns filled left to right, then downward: seven keywords make four rows, the last
		// holding one.
		val manager = GridLayoutManager(mContext, 2)
		manager.orientation = GridLayoutManager.VERTICAL
		val animator = recyclerView.itemAnimator
		// Updated items are redrawn without an animated change.
		animator.changeDuration = 0
		recyclerView.layoutManager = manager
		recyclerView.adapter = adapter
		return adapter
	}


	interface HistoryClickListener {
		fun clickItem(info: HistoryLitePal)
	}
}
