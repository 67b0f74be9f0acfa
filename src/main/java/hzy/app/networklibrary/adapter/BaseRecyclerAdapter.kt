/*
 * Binding runs onBindViewHolder, then initView(ViewHolder), then either the BaseViewHolder
 * overload or bindRow directly, then showData, and finally onRecyclerBindViewHolder when the list
 * is an ArrayList. A subclass overrides whichever level it needs. Each bind also sets the tap and
 * long-press handlers, which look up the holder's position when touched rather than keeping the
 * bound one. The adapter never copies or changes the list.
 */
package hzy.app.networklibrary.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.MainViewHolder

/**
 * RecyclerView adapter over a list the caller keeps (the caller changes the list, then calls the
 * notify methods). Every row is inflated from layoutId; a subclass makes the holder
 * (getViewHolder) and fills it (initView), or fills it with showData / onRecyclerBindViewHolder.
 * Taps go to the OnItemClickListener; long presses only after setIsLongClick(true).
 */
abstract class BaseRecyclerAdapter<T>(private val layoutId: Int, private val list: List<T>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** The activity the list is shown in, when the adapter was made with one. */
    private var activity: BaseActivity? = null

    /** The items shown (the list the adapter was made with). */
    val itemList: List<T>
        get() = list

    /**
     * Secondary constructor; the activity field stays null when the primary constructor is used.
     */
    constructor(activity: BaseActivity, layoutId: Int, list: List<T>) : this(layoutId, list) {
        this.activity = activity
    }

    /** The search keyword the rows highlight. */
    @get:JvmName("keyWordValue")
    var keyWord: String = ""

    /**
     * The property getter is renamed on the JVM so it does not clash with this explicit
     * getKeyWord(), which Java callers use.
     */
    fun getKeyWord(): String = keyWord

    private var isLongClick = false
    private var mOnItemClickListener: OnItemClickListener? = null

    fun setIsLongClick(isLongClick: Boolean) {
        this.isLongClick = isLongClick
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        mOnItemClickListener = listener
    }

    /** Same as setOnItemClickListener. */
    var onItemClickListener: OnItemClickListener?
        @JvmName("onItemClickListenerValue") get() = mOnItemClickListener
        /**
         * Renamed on the JVM because a plain property setter would have the same signature as
         * setOnItemClickListener.
         */
        @JvmName("onItemClickListenerSet") set(value) {
            mOnItemClickListener = value
        }

    /**
     * Position in the list of the row the holder shows now (after moves and removals).
     */
    fun getRealPosition(holder: RecyclerView.ViewHolder): Int = holder.layoutPosition

    override fun getItemCount(): Int = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        return getViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        initView(holder, position)
        // The position is read when tapped, so a row that moved since binding reports its current
        // index; -1 for a removed row fails the range check.
        holder.itemView.setOnClickListener {
            val pos = getRealPosition(holder)
            if (pos in 0 until list.size) {
                mOnItemClickListener?.onItemClickListener(pos, holder)
            }
        }
        if (isLongClick) {
            holder.itemView.setOnLongClickListener {
                val pos = getRealPosition(holder)
                if (pos in 0 until list.size) {
                    mOnItemClickListener?.onItemLongClickListener(pos, holder)
                }
                // Returning true consumes the long press so a tap is not also delivered.
                true
            }
        } else {
            holder.itemView.setOnLongClickListener(null)
            // Cleared after the listener is unset, so a recycled holder that once had long presses
            // stops taking them.
            holder.itemView.isLongClickable = false
        }
    }

    /**
     * Makes the holder of a row view.
     */
    open fun getViewHolder(view: View): RecyclerView.ViewHolder = BaseViewHolder(view)

    /**
     * Fills the row at position.
     */
    open fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is BaseViewHolder) {
            // holder is smart-cast to BaseViewHolder here, so this calls the BaseViewHolder
            // overload, not itself.
            initView(holder, position)
        } else {
            bindRow(holder, position)
        }
    }

    /**
     * Fills a row whose holder is the default BaseViewHolder.
     */
    open fun initView(holder: BaseViewHolder, position: Int) {
        bindRow(holder, position)
    }

    private fun bindRow(holder: RecyclerView.ViewHolder, position: Int) {
        // list[position] throws if the list shrank without a notify before this bind.
        showData(holder, list[position], getItemViewType(position), position)
        @Suppress("UNCHECKED_CAST")
        val arrayList = list as? ArrayList<T>
        if (arrayList != null) {
            onRecyclerBindViewHolder(holder, arrayList, position)
        }
    }

    /**
     * Fills the row of item obj.
     */
    open fun showData(vh: RecyclerView.ViewHolder, obj: T, viewType: Int, pos: Int) {}

    /**
     * Fills the row at position of list.
     */
    open fun onRecyclerBindViewHolder(holder: RecyclerView.ViewHolder, list: ArrayList<T>, position: Int) {}

    /**
     * The view with the id in the row.
     */
    fun <V : View> RecyclerView.ViewHolder.getView(id: Int): V = itemView.findViewById(id)

    /** Holder of a row that needs no fields of its own. */
    open class BaseViewHolder(itemView: View) : MainViewHolder(itemView)

    interface OnItemClickListener {
        fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder)

        // Has a default body, so implementers need override only the tap callback.
        fun onItemLongClickListener(position: Int, holder: RecyclerView.ViewHolder) {}
    }
}
