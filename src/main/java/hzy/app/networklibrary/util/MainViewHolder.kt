/*
 * A RecyclerView holder that finds each child by id once with findViewById and then returns it
 * from a SparseArray, so rebinding a recycled item skips the tree search.
 */
package hzy.app.networklibrary.util

import android.support.v7.widget.RecyclerView
import android.util.SparseArray
import android.view.View

/**
 * 通用的ViewHolder，缓存查找过的子View
 */
open class MainViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val views = SparseArray<View>()

    @Suppress("UNCHECKED_CAST")
    fun <T : View> getView(id: Int): T {
        var view = views.get(id)
        if (view == null) {
            view = itemView.findViewById(id)
            views.put(id, view)
        }
        // The cast is unchecked, so asking for the wrong View subtype fails here with
        // ClassCastException.
        return view as T
    }
}
