/*
 * Builds the panel under the chat input: four action labels, a delete button and an eight-column
 * grid of emoji, all reporting through one OnEmojiClick listener set by the host. The emoji
 * strings are made from EMOJI_CODES in initView and bound through a BaseRecyclerAdapter whose item
 * clicks hand the tapped string on. Nothing is inserted or deleted here; the listener does that,
 * and taps before a listener is set are ignored.
 */
package hzy.app.chatlibrary.chat

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import hzy.app.chatlibrary.R
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder

/**
 * 说明: 聊天输入框下方的面板：上面一排“更多”功能（图片、拍照、视频、位置），下面是表情网格和删除键
 */
class EmojiFragment : BaseFragment() {

    companion object {
        /**
         * Values passed to OnEmojiClick.clickItem to say which action label was tapped.
         */
        const val TYPE_TUPIAN = 1//图片
        const val TYPE_PAIZHAO = 2//拍照
        const val TYPE_SHIP = 3//视频
        const val TYPE_WEIZHI = 4//位置

        /** 表情的 Unicode 码点 */
        private val EMOJI_CODES = intArrayOf(
            0x1F600, 0x1F601, 0x1F602, 0x1F603, 0x1F604, 0x1F605, 0x1F606, 0x1F609,
            0x1F60A, 0x1F60B, 0x1F60E, 0x1F60D, 0x1F618, 0x1F617, 0x1F619, 0x1F61A,
            0x1F642, 0x1F917, 0x1F914, 0x1F610, 0x1F611, 0x1F636, 0x1F644, 0x1F60F,
            0x1F623, 0x1F625, 0x1F62E, 0x1F910, 0x1F62F, 0x1F62A, 0x1F62B, 0x1F634,
            0x1F60C, 0x1F61B, 0x1F61C, 0x1F61D, 0x1F612, 0x1F613, 0x1F614, 0x1F615,
            0x1F643, 0x1F632, 0x1F616, 0x1F61E, 0x1F61F, 0x1F624, 0x1F622, 0x1F62D,
            0x1F626, 0x1F627, 0x1F628, 0x1F629, 0x1F62C, 0x1F630, 0x1F631, 0x1F633,
            0x1F635, 0x1F621, 0x1F620, 0x1F637, 0x1F912, 0x1F915, 0x1F607, 0x1F913,
            0x1F44D, 0x1F44E, 0x1F44C, 0x1F44F, 0x1F64F, 0x1F4AA, 0x270C, 0x1F91D,
            0x2764, 0x1F494, 0x1F339, 0x1F381, 0x1F382, 0x1F389, 0x1F525, 0x1F4AF
        )

        fun newInstance(): EmojiFragment {
            return EmojiFragment()
        }
    }

    /**
     * Implemented by the host: emojiClick gets the emoji text, emojiDelete asks for one deletion,
     * and clickItem gets a TYPE_* value.
     */
    interface OnEmojiClick {
        fun emojiClick(emoji: String)
        fun emojiDelete()
        fun clickItem(type: Int)
    }

    private var onEmojiClick: OnEmojiClick? = null

    fun setOnEmojiClick(listener: OnEmojiClick?) {
        onEmojiClick = listener
    }

    private val mList = ArrayList<String>()

    override fun getLayoutId(): Int = R.layout.chat_fragment_emoji

    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        clickType(mView.findViewById(R.id.emoji_tupian_text), TYPE_TUPIAN)
        clickType(mView.findViewById(R.id.emoji_paizhao_text), TYPE_PAIZHAO)
        clickType(mView.findViewById(R.id.emoji_ship_text), TYPE_SHIP)
        clickType(mView.findViewById(R.id.emoji_weizhi_text), TYPE_WEIZHI)

        mView.findViewById<ImageButton>(R.id.emoji_delete_img).setOnClickListener {
            onEmojiClick?.emojiDelete()
        }

        // Cleared first so a recreated view does not append a second copy of the 80 emoji.
        mList.clear()
        for (code in EMOJI_CODES) {
            // Character.toChars yields two chars for code points above 0xFFFF, so most strings
            // here are two chars long, while 0x270C and 0x2764 give one.
            mList.add(String(Character.toChars(code)))
        }
        val recyclerView = mView.findViewById<RecyclerView>(R.id.emoji_recycler_view)
        // Eight columns over 80 entries gives ten full rows.
        recyclerView.layoutManager = GridLayoutManager(mContext, 8)
        recyclerView.adapter = object : BaseRecyclerAdapter<String>(R.layout.chat_item_emoji, mList) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                holder.itemView.findViewById<TextView>(R.id.emoji_text).text = mList[position]
            }
        }.apply {
            setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
                override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                    // BaseRecyclerAdapter only reports positions inside its list, which is this
                    // same mList, so the index is in range.
                    onEmojiClick?.emojiClick(mList[position])
                }
            })
        }
    }

    private fun clickType(view: View, type: Int) {
        view.setOnClickListener {
            // Repeated quick taps, as judged by AppUtil.isFastClick, are dropped so one action is
            // not started twice.
            if (AppUtil.isFastClick()) return@setOnClickListener
            onEmojiClick?.clickItem(type)
        }
    }

    override fun initData() {
    }
}
