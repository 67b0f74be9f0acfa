/*
 * Builds an image carousel inside this frame. `initViewTop` turns a list of banner items into
 * ViewPager pages and indicator dots, and hands paging and dot updates to a `ViewPageSlideUtil`,
 * whose listener inflates each page and each dot. A list with more than one item is padded at both
 * ends for wrap-around paging. In main-screen mode, neighbouring pages show at the sides and the
 * dots are hidden. The created util is kept so `cancelRunnable` and `postRunnable` can reach it
 * later; both do nothing before `initViewTop` has run.
 */
package hzy.app.networklibrary.view

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import hzy.app.networklibrary.R
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginFrame
import hzy.app.networklibrary.view.pagetrans.ViewPageSlideUtil

class LayoutBanner constructor(mContext: Context, attr: AttributeSet? =null) : FrameLayout(mContext,attr){
    /**
     * Null until `initViewTop` runs; each later call cancels this one's runnable before replacing
     * it.
     */
    private var viewPageSlideUtil: ViewPageSlideUtil? = null
    private lateinit var view:View
    init {
        init(mContext)
    }

    private fun init(mContext: Context){
        // As in the other headers, `view` is this frame after inflation, so the frame's own params
        // become MATCH_PARENT.
        view = LayoutInflater.from(mContext).inflate(R.layout.view_banner, this)
        view.layoutParams = ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)
    }
    fun cancelRunnable(){
        viewPageSlideUtil?.cancelRunnable()
    }

    fun postRunnable(){
        viewPageSlideUtil?.postRunnable()
    }
    fun setPointGravity(gravity: Int) {
        findViewById<LinearLayout>(R.id.point_parent_layout).gravity = gravity
    }
    /**
     * Besides showing the tip text, gives the dot area a rounded dark background with 8dp
     * horizontal and 2dp vertical padding.
     */
    fun setShowBjqTip(tipText: String){
        findViewById<TextViewApp>(R.id.beijingqiang_tip_text).text = tipText
        findViewById<TextViewApp>(R.id.beijingqiang_tip_text).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.point_bg_layout).setBackgroundResource(R.drawable.stroke_gray_bg_black_alpha_corner_big)
        val dh_8 = StringUtil.dp2px(8F)
        val dh_3 = StringUtil.dp2px(2F)
        findViewById<LinearLayout>(R.id.point_bg_layout).setPadding(dh_8,dh_3,dh_8,dh_3)

    }

    /**
     * `mListBanner` is changed in place: with more than one item, two entries are inserted, so the
     * caller's list grows by two on every call.
     */
    fun initViewTop(mContext:BaseActivity, mListBanner: ArrayList<KindInfoBean>,
                    width: Int, height: Int, listener: BannerClickListener,
                    isFromMain: Boolean = false,
                    isCenterCrop: Boolean = true,
                    radius: Int = AppUtil.dp2px(6f),
                    showViewMask: Boolean = false,
                    isLoop: Boolean = true,
                    isSetPageTrans:Boolean = false,
                    size: Int = AppUtil.dp2px(6f) ,
                    margin:Int = AppUtil.dp2px(6f)
    ) {
        // Stops the previous util's runnable before a new util replaces it below.
        cancelRunnable()
        // Only a lone item in main-screen mode is narrowed, by 12dp per side. For example, at a
        // density of 3, a width of 1080 gives 1080 - 36*2 = 1008. This width is used only as the
        // requested image size.
        val pageWidth: Int = if(isFromMain){
            if(mListBanner.size>1){
                width
            }else{
                width - StringUtil.dp2px(12F)*2
            }
        }else{
            width
        }
        //首尾各补一页用于循环滑动
        if(mListBanner.size>1){
            mListBanner.add(0,mListBanner[mListBanner.size-1])
            // Index 1 now holds the original first item because of the insert above. For example,
            // [A,B,C] becomes [C,A,B,C] and then [C,A,B,C,A].
            mListBanner.add(mListBanner.size,mListBanner[1])
        }
        val util = ViewPageSlideUtil(
            mContext, findViewById(R.id.viewpager_main_top), mListBanner,
            object : ViewPageSlideUtil.AddViewListener {
                // `position` indexes the padded list, so the two end pages show copies, and clicks
                // report the padded position.
                override fun addView(position: Int): View {
                    val info = mListBanner[position]
                    val itemView = LayoutInflater.from(mContext).inflate(R.layout.view_item_banner, null)
                    // `isAdvert` 0 hides the ad label; any other value shows it.
                    itemView.findViewById<TextViewApp>(R.id.text_ad_tip).visibility = if (info.isAdvert == 0) View.GONE else View.VISIBLE
                    // Items without a URL load `imgResources` with no placeholder; URL images get
                    // `default_placeholder`.
                    if (info.url.isNullOrEmpty()) {
                        itemView.findViewById<ImageView>(R.id.image_banner).setImageURLRound(
                                info.imgResources, radius, isCenterCrop, pageWidth, height
                        )
                    } else {
                        val placeHolder = R.drawable.default_placeholder
                        itemView.findViewById<ImageView>(R.id.image_banner).setImageURLRound(
                                info.url, radius, isCenterCrop, pageWidth, height, placeHolder
                        )
                    }
                    itemView.findViewById<View>(R.id.view_banner_top).visibility = if (showViewMask)  View.VISIBLE else  View.GONE
                    itemView.findViewById<TextViewApp>(R.id.text_banner).text = info.name
                    itemView.findViewById<ImageView>(R.id.image_banner).setOnClickListener {
                        // Taps that `isFastClick` flags are dropped before reaching the listener.
                        if (AppUtil.isFastClick()) {
                            return@setOnClickListener
                        }
                        listener.bannerClick(info,position,itemView.findViewById<ImageView>(R.id.image_banner))

                    }
                    return itemView
                }

                // Each dot is `size` by `size` with a left margin of `margin`, including the first
                // dot. Only the dot whose index equals `lastPosition` starts selected.
                override fun initPointParams(index: Int, lastPosition: Int): ImageView? {
                    val dot = ImageView(mContext)
                    dot.setBackgroundResource(R.drawable.viewpager_point_selector)
                    val params = LinearLayout.LayoutParams(size, size)
                    dot.isSelected = index == lastPosition
                    params.leftMargin = margin
                    dot.layoutParams = params
                    return dot
                }

                // `isSelect` is ignored: selected and unselected dots are both reset to `size`.
                override fun selectPointParams(params: ViewGroup.LayoutParams, isSelect: Boolean): ViewGroup.LayoutParams? {
                    params.width = size
                    params.height = size
                    return params
                }
            }, findViewById(R.id.point_layout_main_top)
        )


        // The list is already padded here, but `size > 1` still matches only lists that had more
        // than one item, since 0 and 1 are left unpadded.
        if(isFromMain && mListBanner.size>1) {
            findViewById<ViewPager>(R.id.viewpager_main_top).let {
                // With clipping off on the pager and its parent, the 36dp side margins and the
                // negative 12dp page margin let the neighbouring pages draw beside and overlapping
                // the current one.
                it.clipToPadding = false
                it.clipChildren = false
                viewSetLayoutParamsMarginFrame(it, StringUtil.dp2px(36F), 0, StringUtil.dp2px(36F), 0)
            }
            //不截取子视图
            findViewById<FrameLayout>(R.id.viewpager_layout_main_top).let {
                it.clipChildren = false
            }
            findViewById<LinearLayout>(R.id.point_layout_main_top).visibility = View.GONE
            findViewById<ViewPager>(R.id.viewpager_main_top).pageMargin = -StringUtil.dp2px(12F)
        }

        // Touches that reach the outer frame, such as ones in the side margins outside the pager,
        // are forwarded to the pager, and its result is returned.
        findViewById<FrameLayout>(R.id.viewpager_layout_main_top).setOnTouchListener(object : OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                return findViewById<ViewPager>(R.id.viewpager_main_top).dispatchTouchEvent(event)
            }
        })


        // The adapter is attached before `setPoint`. The third argument of `setPoint` is true only
        // in the peeking mode set up above.
        findViewById<ViewPager>(R.id.viewpager_main_top).adapter = util.SlideViewPagerAdapter()
        util.setPoint(isLoop,isSetPageTrans,isFromMain && mListBanner.size>1)
        // Stored last, so the runnable methods target the newest util.
        viewPageSlideUtil = util
    }
    /**
     * The main screen's banner: initViewTop in carousel mode, each tap handed to the listener with
     * the tapped item.
     */
    fun setView(context: BaseActivity, width: Int, height: Int, list: ArrayList<KindInfoBean>, listener: BannerViewListener) {
        initViewTop(context, list, width, height, object : BannerClickListener {
            override fun bannerClick(info: KindInfoBean, position: Int, view: View) {
                listener.topicDetails(info)
            }
        }, true)
    }
    /**
     * Receives the tapped item, its position in the padded list and the tapped image view.
     */
    interface BannerClickListener {
        fun bannerClick(info:KindInfoBean,position: Int,view:View)
    }
    interface BannerViewListener {
        fun topicDetails(objInfo: KindInfoBean)
    }
}
