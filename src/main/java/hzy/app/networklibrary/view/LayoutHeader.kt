/*
 * Inflates a 48dp title bar into this frame and exposes its title text, image buttons, text views
 * and divider lines by id lookup on each call. The root's selected state holds the font choice: it
 * starts from the `is_white_font_header` attribute, defaulting to false, and changes through
 * `setWhiteFont`, `setBlackFont` or `setSelect`.
 */
package hzy.app.networklibrary.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import hzy.app.networklibrary.R

class LayoutHeader constructor(mContext:Context,attributeSet: AttributeSet? =null): FrameLayout(mContext,attributeSet) {
    private var isWhite: Boolean = false
    private lateinit var view: View
    init{
        init(mContext,attributeSet)
    }

    private fun init(mContext:Context,attributeSet: AttributeSet?){
        val typedArray = mContext.obtainStyledAttributes(attributeSet, R.styleable.LayoutHeader)
        isWhite = typedArray.getBoolean(R.styleable.LayoutHeader_is_white_font_header,false)
        // The attribute is read and the TypedArray recycled before inflation, so later code never
        // touches the recycled array.
        typedArray.recycle()
        view = LayoutInflater.from(mContext).inflate(R.layout.common_header_activity, this)
        // Since `view` is this frame, the header's own height is forced to the `dp_48` dimension,
        // whatever the XML declares.
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,resources.getDimensionPixelSize(R.dimen.dp_48))
        view.isSelected = isWhite
    }
    /**
     * Changes only the shown state and leaves `isWhite` as it was, so the two can differ
     * afterwards.
     */
    fun setSelect(isSelected: Boolean){
        view.isSelected = isSelected
    }
    fun setWhiteFont() {
        isWhite = true
        view.isSelected = isWhite
    }
    fun setBlackFont(){
        isWhite = false
        view.isSelected = isWhite
    }

    fun setTitle(title:String?){
        // A null title shows as empty text.
        findViewById<TextViewApp>(R.id.biaoti_text).text = title?:""
    }
    fun getTitle():TextView{return findViewById<TextViewApp>(R.id.biaoti_text)}
    val backImg: ImageButton get() = findViewById(R.id.back_img_layout)
    val backText: TextView get() = findViewById<TextViewApp>(R.id.back_text_layout)
    fun getHeadLayout():RelativeLayout{ return findViewById(R.id.header_layout) }
    fun getBianjiImg():ImageButton{return findViewById(R.id.bianji_img)}
    fun getMoreImg():ImageButton{return findViewById(R.id.more_img)}
    // Callers use both getMoreImg() and .moreImg.
    val moreImg: ImageButton @JvmName("moreImgView") get() = getMoreImg()
    val fabiaoText: TextView get() = findViewById<TextViewApp>(R.id.fabiao_text)
    fun getViewLineShade():View{return findViewById(R.id.view_line_title)}
    fun getViewLine():View{return findViewById(R.id.view_line_title_line)}


}
