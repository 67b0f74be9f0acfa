/*
 * An ItemTouchHelper callback that reorders the caller's list by drag and keeps the adapter in
 * sync with each move. The drag directions come from the RecyclerView's layout manager. Long-press
 * drag and touch swipe are both turned off, so a drag starts only when the caller calls
 * ItemTouchHelper.startDrag. onMove can refuse a target: the trailing add entry stays last unless
 * select-all is on, and goods may be held to their own category. A vibration marks pickup, and
 * clearView refreshes the whole adapter after the drop.
 */
package hzy.app.networklibrary.view

import android.Manifest
import android.app.Service
import android.content.pm.PackageManager
import android.os.Vibrator
import android.support.v4.app.ActivityCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.widget.LinearLayout

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.base.App
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.bean.GoodInfoBean
import hzy.app.networklibrary.util.LogUtil

import java.util.Collections

/**
 * RecyclerView拖拽排序的回调
 */
class MyItemTouchHelperCallBack<T : BaseDataBean>(
        mContext: BaseActivity,
        private val mList: ArrayList<T>,
        private val mAdapter: BaseRecyclerAdapter<T>,
        private val isHasAdd:Boolean=true,//默认true 添加项
        private val isHasKind:Boolean=false//默认false  分类
):ItemTouchHelper.Callback(){
    /**
     * Looked up once from the construction context and reused on every pickup.
     */
    val mVibrator: Vibrator = mContext.getSystemService(Service.VIBRATOR_SERVICE) as Vibrator
    /**
     * When true, the last-position guard in onMove is lifted, which also lets the category check
     * run when isHasKind is set.
     */
    private var isSelectAll=false
    fun setSelectAll(isSelectAll:Boolean){
        this.isSelectAll=isSelectAll
    }
    /**
     * Grids drag in four directions, horizontal linear lists left and right, and any other manager
     * up and down. Swipe flags are returned, but with isItemViewSwipeEnabled false a swipe can
     * only start through ItemTouchHelper.startSwipe.
     */
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) = if (recyclerView!=null&&viewHolder!=null) {
        //拖拽标志 [DOWN UP LEFT RIGHT]
        val dragFlag = when (recyclerView.layoutManager) {
        //RecyclerView的LayoutManager为GridLayoutManager时，可以拖拽上下左右四个方向的移动
            is GridLayoutManager -> ItemTouchHelper.LEFT.or(ItemTouchHelper.RIGHT).or(ItemTouchHelper.UP).or(ItemTouchHelper.DOWN)
        //RecyclerView的LayoutManager为LinearLayoutManager时，并且为横向布局时，可以拖拽右左两个方向的移动
            is LinearLayoutManager -> {
                //这里调用 getOrientation() 方法做了一个类型的转换
                val orientation = (recyclerView.layoutManager as LinearLayoutManager).orientation
                if (orientation == LinearLayout.HORIZONTAL)
                    ItemTouchHelper.LEFT.or(ItemTouchHelper.RIGHT)
                //RecyclerView的LayoutManager为LinearLayoutManager时，并且为竖向布局时，可以拖拽上下两个方向的移动
                else ItemTouchHelper.UP.or(ItemTouchHelper.DOWN)
            }
            else -> ItemTouchHelper.UP.or(ItemTouchHelper.DOWN)
        }
        //侧滑删除的标志
        val swipeFlag = ItemTouchHelper.LEFT.or(ItemTouchHelper.RIGHT)
        ItemTouchHelper.Callback.makeMovementFlags(dragFlag, swipeFlag)
    } else ItemTouchHelper.Callback.makeMovementFlags(0, 0)

    //该方法会在选中的 RecyclerView.ViewHolder 发生了变化的时候调用
    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        LogUtil.show("=======onSelectedChanged=======", "touch")
        //有震动权限时震动
        if (viewHolder != null && actionState != 0) {
            if (ActivityCompat.checkSelfPermission(App.instance(), Manifest.permission.VIBRATE
                    ) == PackageManager.PERMISSION_GRANTED) {
                mVibrator.vibrate(60)
            }

        }
        super.onSelectedChanged(viewHolder, actionState)
    }

    //当该方法为True的时候 默认实现长按拖拽，
    override fun isLongPressDragEnabled() = false

    //是否可以进行滑动
    override fun isItemViewSwipeEnabled() = false

    /**
     * 拖拽或侧滑交互结束之后调用
     */
    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        LogUtil.show("=======clearView=======", "touch")
        super.clearView(recyclerView, viewHolder)
        // After the drop the whole list is rebound, so items rebind with the positions left by the
        // earlier notifyItemMoved calls.
        mAdapter.notifyDataSetChanged()
    }

    //拖拽的item移动到目标item位置时调用
    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder):Boolean {
        if (recyclerView!=null&&viewHolder!=null&&target!=null) {
            //得到拖动ViewHolder的position
            val fromPostion = viewHolder.adapterPosition
            //得到目标ViewHolder的position
            val toPostion = target.adapterPosition
            // Keeps the trailing entry fixed: with 5 items, any drag onto index 4 is refused.
            // Because this is an else-if, the category check runs only when this guard does not
            // apply.
            if (isHasAdd&&!isSelectAll){
                if (toPostion==mList.size-1){
                    return false
                }
            }else if (isHasKind){
                //商品时判断是否相同类
                val currentItem = mList[fromPostion]
                val targetItem: BaseDataBean = mList[toPostion]
                if (currentItem is GoodInfoBean && targetItem is GoodInfoBean) { //商品为分类
                    if (currentItem.getGoodsCategoryId() != targetItem.getGoodsCategoryId()) {
                        return false
                    }
                }
            }
            // Adjacent swaps shift the items in between by one. Moving index 1 to 3 in [A,B,C,D]
            // gives [A,C,B,D] and then [A,C,D,B], which matches notifyItemMoved(1, 3).
            if (fromPostion < toPostion) {
                //分别把中间所有的item的位置重新交换
                for (i in fromPostion until toPostion) {
                    Collections.swap(mList, i, i + 1)
                }
            } else {
                // Moving up works the same way: 3 to 1 in [A,B,C,D] gives [A,B,D,C] and then
                // [A,D,B,C].
                for (i in fromPostion downTo toPostion + 1) {
                    Collections.swap(mList, i, i - 1)
                }
            }
            mAdapter.notifyItemMoved(fromPostion, toPostion)
        }
        // Returning true tells ItemTouchHelper the holder now sits at the target position.
        return true
    }

    override fun getBoundingBoxMargin(): Int {
        return super.getBoundingBoxMargin()
    }

    override fun getMoveThreshold(viewHolder: RecyclerView.ViewHolder): Float {
        return super.getMoveThreshold(viewHolder)
    }

    //当用户左右滑动item达到删除条件时调用
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        LogUtil.show("=====onSwiped====" + direction + "=", "onSelectedChanged")
        //左右滑动时删除item
        if (viewHolder!=null) {
            // Removes the entry from the shared list before notifying, so the adapter's item count
            // already matches when it animates the removal.
            val position = viewHolder.adapterPosition
            mList.removeAt(position)
            mAdapter.notifyItemRemoved(position)

        }

    }
}
