/*
 * Binds each DataInfoBean to a row holding a MyVodPlayer and its overlay of author, caption,
 * music, topic, tag and action views. initView reads the bean from list by position, wires a
 * GestureDetector built around VideoPlayFragment.GestureListener, and configures the player. It
 * then takes one of two routes: local videos get only the player and thumbnail, while other videos
 * also get the praise, follow, share and navigation bindings. Every visibility that either route
 * changes is set explicitly on each bind, so a recycled holder does not keep the state of an
 * earlier item.
 */
package minotro.hzy.app.video

import android.annotation.SuppressLint
import android.support.v7.widget.RecyclerView
import android.view.GestureDetector
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import minotro.hzy.app.R
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.getOssVodThumb
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.MarqueeText
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.vodlibrary.CustomMedia.MyVodPlayer
import hzy.app.vodlibrary.musicanim.MusicalNoteLayout
import kotlin.jvm.internal.Ref

/**
 * The list parameter is what initView reads items from. list2 and layoutId go to
 * BaseRecyclerAdapter. mAdapter is a shared reference that must hold an adapter before any row is
 * bound.
 */
class MainRecyclerAdapter(
        val fragment: VideoPlayFragment, val list:ArrayList<DataInfoBean>,
        private val mAdapter: Ref.ObjectRef<BaseRecyclerAdapter<DataInfoBean>?>, val baseActivity: BaseActivity,
        layoutId: Int, list2: MutableList<DataInfoBean>
) : BaseRecyclerAdapter<DataInfoBean>(layoutId, list2) {

    /**
     * Every holder is a MainViewHolder, which is what lets initView's type check pass.
     */
    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    /**
     * Looks up every view through findViewById on each call rather than caching it, so each bind
     * reads the views of the holder being reused.
     */
    @SuppressLint("SetTextI18n")
    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is MainViewHolder)
            return
        // Indexes list by the adapter position; a position outside list throws
        // IndexOutOfBoundsException.
        val dataInfo = list[position]
        // Derives a string key from the hash code of the adapter held in mAdapter. For example, a
        // hash code of 12345 gives "12345". It throws UninitializedPropertyAccessException while
        // mAdapter.element is still null. The same key is passed to dianzan, guanzhu and
        // AppUtil.putStrMultiAte.
        val id = (mAdapter.element ?: throw UninitializedPropertyAccessException("lateinit property mAdapter has not been initialized")).hashCode().toString() + ""
        holder.itemView!!.findViewById<View>(R.id.view_temp).isClickable = true    //图片设置具备可点击属性，后续手势事件才会触发

        // A new detector is built on every bind, so the listener always receives this row's bean,
        // root view and praise text view.
        val gestureDetector = GestureDetector(baseActivity, VideoPlayFragment.GestureListener(holder.itemView!!.findViewById<RelativeLayout>(R.id.root_view) , fragment, dataInfo, holder.itemView!!.findViewById<TextViewApp>(R.id.dianzan_text_part))) //创建手势检测对象
        // The touch listener returns whatever the detector reports, which decides whether the
        // event counts as consumed.
        holder.itemView!!.findViewById<View>(R.id.view_temp).setOnTouchListener { _, motionEvent -> gestureDetector.onTouchEvent(motionEvent) }
        if (!fragment.isLocalVod) {     //非本地视频
            // Returning true consumes the long press so it goes no further; local videos keep no
            // such listener from this code.
            holder.itemView!!.findViewById<View>(R.id.view_temp).setOnLongClickListener { true }
        }

        holder.itemView!!.findViewById<MusicalNoteLayout>(R.id.music_note_layout).setImageUrl(dataInfo.userInfo.headIcon)//音乐动画
        // Returning false leaves each touch unconsumed, so the progress bar's own drag handling
        // still runs.
        holder.itemView!!.findViewById<MyVodPlayer>(R.id.vod_player).progressBar.setOnTouchListener { _, _ ->
            false
        }       //进度条拖动

        viewSetLayoutParamsWh(holder.itemView!!.findViewById<MyVodPlayer>(R.id.vod_player).fullscreenButton, 0, 0)  //隐藏全屏按钮
        viewSetLayoutParamsWh(holder.itemView!!.findViewById<MyVodPlayer>(R.id.vod_player).topContainer, 0, 0)  //隐藏顶部栏
        // Right padding of 14dp is converted to pixels through StringUtil.dp2px before it is
        // applied to the total label.
        holder.itemView!!.findViewById<MyVodPlayer>(R.id.vod_player).total.setPadding(0,0,StringUtil.dp2px( 14f),0)
        holder.itemView!!.findViewById<MyVodPlayer>(R.id.vod_player).setIsVideoPlay(true)    //设置是否是视频播放

        holder.itemView!!.findViewById<MyVodPlayer>(R.id.vod_player).thumbImageView.scaleType = ImageView.ScaleType.FIT_CENTER
        // The state callback receives the row view, this adapter and the current bean.
        holder.itemView!!.findViewById<MyVodPlayer>(R.id.vod_player).setVodStateListener(VodStateCallback(holder.itemView!!, this, dataInfo))
        // Local videos hide the praise column and the author area. Their thumbnail falls back to
        // the raw url when photo is null or empty. The early return skips every social binding
        // below.
        if(fragment.isLocalVod){     //本地视频
            holder.itemView!!.findViewById<LinearLayout>(R.id.dianzan_text_part_layout).visibility = View.GONE
            holder.itemView!!.findViewById<FrameLayout>(R.id.person_content_layout).visibility = View.GONE
            holder.itemView!!.findViewById<MyVodPlayer>(R.id.vod_player).setUrlReal(dataInfo.url)
            holder.itemView!!.findViewById<MyVodPlayer>(R.id.vod_player).setUp(dataInfo.url, "", 2)
            setImageURL(holder.itemView!!.findViewById<MyVodPlayer>(R.id.vod_player).thumbImageView, if(dataInfo.photo.isNullOrEmpty()) dataInfo.url else dataInfo.photo,R.drawable.default_placeholder_black)
            return
        }
        // These two views are made visible again here because a holder last bound to a local video
        // left them GONE.
        holder.itemView!!.findViewById<LinearLayout>(R.id.dianzan_text_part_layout).visibility = View.VISIBLE
        holder.itemView!!.findViewById<FrameLayout>(R.id.person_content_layout).visibility = View.VISIBLE

        // Selected state marks the praise as active whenever isPraise is nonzero.
        holder.itemView!!.findViewById<TextViewApp>(R.id.dianzan_text_part).setSelected(dataInfo.isPraise != 0)       //点赞
        holder.itemView!!.findViewById<TextViewApp>(R.id.dianzan_text_part).setOnClickListener {
            dianzan(baseActivity, fragment, id, dataInfo, PRAISE_TYPE_VODLIST, PRAISE_TYPE_DELETE)
        }
        holder.itemView!!.findViewById<TextViewApp>(R.id.pinglun_text_part).setOnClickListener { }
        // Sharing is offered only for items whose popularizeId is 0.
        holder.itemView!!.findViewById<TextViewApp>(R.id.fenxiang_text_part).visibility = if(dataInfo.popularizeId == 0) View.VISIBLE else View.GONE
        holder.itemView!!.findViewById<TextViewApp>(R.id.fenxiang_text_part).setOnClickListener {
            showSharePupopwindow(baseActivity, holder.itemView!!.findViewById<TextViewApp>(R.id.fenxiang_text_part), fragment, dataInfo, true)
        }
        // A nonzero popularizeId switches the author area to the promoter. Both the avatar and the
        // name open intoUserInfoFragment with popularizeId. The VIP frame is hidden, and the
        // follow button becomes INVISIBLE, so it keeps its space in the layout.
        if (dataInfo.popularizeId != 0) {
            holder.itemView!!.findViewById<CircleImageView>(R.id.circle_img_person).setOnClickListener { intoUserInfoFragment(baseActivity, dataInfo.popularizeId) }
            holder.itemView!!.findViewById<CircleImageView>(R.id.circle_img_person_vip).visibility = View.GONE
            holder.itemView!!.findViewById<ImageView>(R.id.circle_vip_tip_person).visibility = View.GONE
            setCircleImageUrl(holder.itemView!!.findViewById<CircleImageView>(R.id.circle_img_person), dataInfo.popularizeLogo)     //头像
            holder.itemView!!.findViewById<ImageButton>(R.id.guanzhu_img_person).visibility = View.INVISIBLE   //视频关注

            holder.itemView!!.findViewById<TextViewApp>(R.id.name_text_vod).text = "@" + dataInfo.popularizeName
            holder.itemView!!.findViewById<TextViewApp>(R.id.name_text_vod).setOnClickListener { intoUserInfoFragment(baseActivity, dataInfo.popularizeId) }     //名字
        }
        else{
            // An empty listener replaces any click handler left on the avatar by an earlier bind
            // of this holder.
            holder.itemView!!.findViewById<CircleImageView>(R.id.circle_img_person).setOnClickListener { }
            setCircleImageUrl(holder.itemView!!.findViewById<CircleImageView>(R.id.circle_img_person), dataInfo.userInfo.headIcon)     //头像
            // The VIP frame appears only when vipStatus is nonzero and vipUrl is non-empty;
            // otherwise it stays GONE.
            if(dataInfo.userInfo.vipStatus == 0)     //vip
                holder.itemView!!.findViewById<CircleImageView>(R.id.circle_img_person_vip).visibility = View.GONE
            else{
                holder.itemView!!.findViewById<CircleImageView>(R.id.circle_img_person_vip).visibility = if(dataInfo.userInfo.vipUrl.isNullOrEmpty()) View.GONE else View.VISIBLE   //vip框
                setCircleImageUrl(holder.itemView!!.findViewById<CircleImageView>(R.id.circle_img_person_vip), dataInfo.userInfo.vipUrl)
            }
            holder.itemView!!.findViewById<ImageView>(R.id.circle_vip_tip_person).visibility = View.GONE

            // Compares the logged-in user id from fragment.mContext with the author id, so the
            // follow button is hidden on the user's own videos.
            if(getUserId(fragment.mContext) == dataInfo.userInfo.userId) {     //不能关注自己
                holder.itemView!!.findViewById<ImageButton>(R.id.guanzhu_img_person).visibility = View.INVISIBLE   //视频关注
            }
            else{
                holder.itemView!!.findViewById<ImageButton>(R.id.guanzhu_img_person).visibility = View.VISIBLE   //视频关注
            }
            // Selected state shows that the author is followed whenever isCare is nonzero.
            holder.itemView!!.findViewById<ImageButton>(R.id.guanzhu_img_person).setSelected(dataInfo.userInfo.isCare != 0)   //关注
            holder.itemView!!.findViewById<ImageButton>(R.id.guanzhu_img_person).setOnClickListener{
                guanzhu(baseActivity, fragment, id, dataInfo, CARE_TYPE_VODLIST, CARE_TYPE_DELETE)
            }
            holder.itemView!!.findViewById<TextViewApp>(R.id.name_text_vod).text = "@" + dataInfo.userInfo.nickname        //名字
            holder.itemView!!.findViewById<TextViewApp>(R.id.name_text_vod).setOnClickListener { }
        }

        //标题动态 设置标题内容
        var dongtaiNames = if(!dataInfo.title.isNullOrEmpty()) dataInfo.title else {if (!dataInfo.content.isNullOrEmpty()) dataInfo.content else "视频标题"}     //内容
        holder.itemView!!.findViewById<TextViewApp>(R.id.view_text_dongtai).text = "播放"+dataInfo.viewNum+"次"      //浏览数量
        // The caption is the title, or the content when the title is null or empty, or a fixed
        // placeholder string when both are.
        holder.itemView!!.findViewById<TextViewApp>(R.id.content_text_dongtai).setText(dongtaiNames)       //动态内容
        // Builds two index-aligned arrays, for example ["@a", "@b"] and [7, 9], and hands them
        // with the decoded caption to AppUtil.putStrMultiAte. Its result replaces the plain
        // caption that was set just above.
        if (dataInfo.atInfo.isNotEmpty()) {
            var users = arrayListOf<String>()
            var uids = arrayListOf<Int>()
            for (userbeanTip in dataInfo.atInfo) {
                users.add("@" + userbeanTip.userInfo.nickname)
                uids.add(userbeanTip.userInfo.userId)
            }

            holder.itemView!!.findViewById<TextViewApp>(R.id.content_text_dongtai).text = AppUtil.putStrMultiAte(
                    holder.itemView!!.findViewById<TextViewApp>(R.id.content_text_dongtai), baseActivity,
                    users.toTypedArray(), uids.toTypedArray(),
                    StringUtil.decode(dongtaiNames), id, R.color.main_color, false)
        } //@用户

        // With no musicName, the label is the author's nickname followed by a fixed suffix. It is
        // shown only for a nonzero musicId, and a click passes that id as a string to
        // intoPeipeiFragment.
        holder.itemView!!.findViewById<MarqueeText>(R.id.music_text_dongtai).text = if(!dataInfo.musicName.isNullOrEmpty()) dataInfo.musicName else dataInfo.userInfo.nickname + "创作的视频原声"    //音乐名字
        holder.itemView!!.findViewById<MarqueeText>(R.id.music_text_dongtai).visibility = if(dataInfo.musicId != 0) View.VISIBLE else View.GONE   //音乐
        holder.itemView!!.findViewById<MarqueeText>(R.id.music_text_dongtai).setOnClickListener {
            intoPeipeiFragment(baseActivity, dataInfo.musicId.toString())
        }
        // The topic row needs both a nonzero topicId and a non-empty topicName. A click passes the
        // whole bean to intoProductFragment.
        holder.itemView!!.findViewById<MarqueeText>(R.id.topic_text_dongtai).visibility = if( dataInfo.topicId != 0 && !dataInfo.topicName.isNullOrEmpty()) View.VISIBLE else View.GONE    //话题名字
        holder.itemView!!.findViewById<MarqueeText>(R.id.topic_text_dongtai).setText(dataInfo.topicName)
        holder.itemView!!.findViewById<MarqueeText>(R.id.topic_text_dongtai).setOnClickListener {
            intoProductFragment(baseActivity, dataInfo)
        }
        // The tag row needs both a nonzero tagId and a non-empty tagName. A click calls
        // intoTagVodFragment with tagId and 1.
        holder.itemView!!.findViewById<MarqueeText>(R.id.biaoqian_text_dongtai).visibility = if( dataInfo.tagId != 0 && !dataInfo.tagName.isNullOrEmpty()) View.VISIBLE else View.GONE    //标签名字
        holder.itemView!!.findViewById<MarqueeText>(R.id.biaoqian_text_dongtai).setText(dataInfo.tagName)
        holder.itemView!!.findViewById<MarqueeText>(R.id.biaoqian_text_dongtai).setOnClickListener {
            intoTagVodFragment(baseActivity, dataInfo.tagId,1)
        }
        // The promotion row is shown whenever popularizeId is nonzero and displays popularizeName.
        holder.itemView!!.findViewById<MarqueeText>(R.id.good_text_dongtai).visibility = if( dataInfo.popularizeId != 0) View.VISIBLE else View.GONE         //好物推广
        holder.itemView!!.findViewById<MarqueeText>(R.id.good_text_dongtai).setText(dataInfo.popularizeName)
        holder.itemView!!.findViewById<MarqueeText>(R.id.good_text_dongtai).setOnClickListener {
            intoProductFragment(baseActivity, dataInfo)
        }

        //点赞评论分享数量
        holder.itemView!!.findViewById<TextViewApp>(R.id.dianzan_text_part).text = dataInfo.praiseNum
        holder.itemView!!.findViewById<TextViewApp>(R.id.pinglun_text_part).text = dataInfo.commentNum
        // Only the exact string "0" is replaced by the share label; any other value, such as "12",
        // is shown as the count.
        holder.itemView!!.findViewById<TextViewApp>(R.id.fenxiang_text_part).text = if(dataInfo.forwardNum  == "0") "分享" else dataInfo.forwardNum
        //范围
        if(dataInfo.localCity.isNullOrEmpty()){
            // Both branches set visibility, so a recycled holder cannot keep a city from a
            // previous item.
            holder.itemView!!.findViewById<TextViewApp>(R.id.address_text_dongtai).visibility = View.GONE
        }
        else{
            holder.itemView!!.findViewById<TextViewApp>(R.id.address_text_dongtai).visibility = View.VISIBLE
            holder.itemView!!.findViewById<TextViewApp>(R.id.address_text_dongtai).text = dataInfo.localCity
        }

        //视频图片
        holder.itemView!!.findViewById<MyVodPlayer>(R.id.vod_player).setUrlReal(dataInfo.url)
        // setUp receives the url, an empty title and the constant 2, the same arguments as the
        // local branch.
        holder.itemView!!.findViewById<MyVodPlayer>(R.id.vod_player).setUp(dataInfo.url, "", 2)
        // Unlike the local branch, the fallback thumbnail appends getOssVodThumb() to the url when
        // photo is null or empty.
        setImageURL(holder.itemView!!.findViewById<MyVodPlayer>(R.id.vod_player).thumbImageView, if(dataInfo.photo.isNullOrEmpty()) dataInfo.url + getOssVodThumb() else dataInfo.photo,R.drawable.default_placeholder_black)
    }

}
