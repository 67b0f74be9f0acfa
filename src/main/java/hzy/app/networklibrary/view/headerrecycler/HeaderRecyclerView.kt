package hzy.app.networklibrary.view.headerrecycler

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet

/**
 * The app's list view: a RecyclerView (headers and footers are items of BaseRecyclerAdapter).
 */
class HeaderRecyclerView @JvmOverloads constructor(
    mContext: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(mContext, attributeSet, defStyle)
