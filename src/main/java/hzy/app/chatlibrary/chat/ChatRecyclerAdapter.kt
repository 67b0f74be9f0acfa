/*
 * Picks each chat row's layout from the message's content and sender, then leaves filling the row
 * to the subclass's initView. getItemViewType picks the pair from the message fields and adds 1
 * for the user's own messages. getLayoutRes maps that number to a constructor layout id. The side
 * test needs a Context, taken on attach or from the first inflating parent.
 */
package hzy.app.chatlibrary.chat

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import hzy.app.networklibrary.util.getUserId

/**
 * 说明: 聊天列表的基础适配器
 * 每种消息（提示、文本、图片、语音、视频、位置、名片、资讯、礼物）左右各一个布局；
 * view type 成对出现：1 提示，偶数是对方的消息（左边），奇数是自己的消息（右边），
 * 2/3 文本，4/5 图片，6/7 语音，8/9 视频，10/11 位置，12/13 名片，14/15 资讯，16/17 礼物。
 */
abstract class ChatRecyclerAdapter(
    private val resTip: Int, private val resTextLeft: Int, private val resTextRight: Int,
    private val resPhotoLeft: Int, private val resPhotoRight: Int,
    private val resVoiceLeft: Int, private val resVoiceRight: Int,
    private val resVodLeft: Int, private val resVodRight: Int,
    private val resLocationLeft: Int, private val resLocationRight: Int,
    private val resCardLeft: Int, private val resCardRight: Int,
    private val resArticleLeft: Int, private val resArticleRight: Int,
    private val resGiftLeft: Int, private val resGiftRight: Int,
    private val resData: List<Any>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var context: Context? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        context = recyclerView.context
    }

    /** 是否对方的消息（显示在左边）：发送者不是当前登录用户 */
    protected val MessageBean.left: Boolean
        get() = fromId != (context?.let { getUserId(it) } ?: 0).toString()

    override fun getItemCount(): Int = resData.size

    /** 与 ChatMessageAdapter 相同的判断顺序：语音、视频、图片、位置、名片、资讯、礼物，最后是文本 */
    override fun getItemViewType(position: Int): Int {
        // Positions past the end, or items that are not MessageBean, fall back to the left text
        // layout.
        val bean = getRealItem(position) ?: return 2
        if (bean.fromId == ChatRecyclerData.FROM_TIP_ID) return 1
        // Checks run in order, so a message with both an image path and voice seconds 3 counts as
        // voice (6), or 7 when sent by the user.
        val type = when {
            !bean.voicePath.isNullOrEmpty() || bean.voiceSeconds > 0 -> 6
            !bean.vodPath.isNullOrEmpty() || bean.vodSeconds > 0 -> 8
            !bean.imagePath.isNullOrEmpty() -> 4
            // Location needs both coordinates non-zero and an address; a point with latitude 0.0
            // falls through to the later checks.
            bean.latitude != 0.0 && bean.longitude != 0.0 && !bean.address.isNullOrEmpty() -> 10
            bean.personInfoBean.userId != 0 -> 12
            bean.dataInfoBean.id != 0 -> 14
            bean.giftInfoBean.id != 0 -> 16
            else -> 2
        }
        // left compares fromId with the logged-in user id as a string; with no context yet the id
        // is taken as 0.
        return if (bean.left) type else type + 1
    }

    private fun getLayoutRes(viewType: Int): Int = when (viewType) {
        1 -> resTip
        2 -> resTextLeft
        3 -> resTextRight
        4 -> resPhotoLeft
        5 -> resPhotoRight
        6 -> resVoiceLeft
        7 -> resVoiceRight
        8 -> resVodLeft
        9 -> resVodRight
        10 -> resLocationLeft
        11 -> resLocationRight
        12 -> resCardLeft
        13 -> resCardRight
        14 -> resArticleLeft
        15 -> resArticleRight
        16 -> resGiftLeft
        17 -> resGiftRight
        else -> resTextLeft
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Fallback in case onAttachedToRecyclerView has not set the context yet.
        if (context == null) context = parent.context
        val view = LayoutInflater.from(parent.context).inflate(getLayoutRes(viewType), parent, false)
        return getViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        initView(holder, position)
    }

    open fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return object : RecyclerView.ViewHolder(view) {}
    }

    abstract fun initView(holder: RecyclerView.ViewHolder, position: Int)

    /** holder 当前在数据中的位置（无头部，等于 adapterPosition），已移除时为 null */
    fun getRealPosition(holder: RecyclerView.ViewHolder): Int? {
        // adapterPosition is NO_POSITION while the holder's item is being removed, and the size
        // check covers a list already shortened before notify.
        val position = holder.adapterPosition
        return if (position == RecyclerView.NO_POSITION || position >= resData.size) null else position
    }

    /**
     * Returns null instead of throwing for an index out of range or for a non-message item.
     */
    fun getRealItem(position: Int): MessageBean? = resData.getOrNull(position) as? MessageBean
}
