/*
 * A composite view that stacks a title, an optional tip and a content field, all set up from XML
 * attributes when it is built. The view_is_edit attribute is read once into editVisibility and
 * picks whether the content is a read-only TextViewApp or an editable EditTextApp; the other one
 * is hidden. Every later content setter, getter and empty check branches on the same flag, so it
 * always reaches the visible field. The is_must flag marks the title and gates
 * getContentIsEmptyMust.
 */
package hzy.app.networklibrary.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView

import hzy.app.networklibrary.R
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MinganciUtil
import hzy.app.networklibrary.util.showToast

/**
 * 上面标题，下面是内容
 */
class LayoutTextWithContentVertical(mContext: Context, attributeSet: AttributeSet?=null) : FrameLayout(mContext, attributeSet) {
    /**
     * Kept from the constructor so getContentTextStr can pass a context to MinganciUtil.matchStr
     * after init returns.
     */
    private lateinit var mContext:Context
    /**
     * Fixed at construction; changing it later would point content methods at a hidden child.
     */
    private var editVisibility=false
    /**
     * Set from is_must; it styles the title in init and is the extra condition in
     * getContentIsEmptyMust.
     */
    private var mustText=false
    init {
        init(mContext,attributeSet)
    }
    private lateinit var view:View
    private fun init(mContext: Context, attributeSet: AttributeSet?) {
        this.mContext=mContext
        // With a null attributeSet every read below falls back to its default, so a view built in
        // code gets empty strings, left gravity and the default colours.
        val array = mContext.obtainStyledAttributes(attributeSet, R.styleable.LayoutTextWithContentVertical)
        val title = array.getString(R.styleable.LayoutTextWithContentVertical_title_text) ?: ""
        val tip = array.getString(R.styleable.LayoutTextWithContentVertical_tip_text) ?: ""
        val contentHint = array.getString(R.styleable.LayoutTextWithContentVertical_content_text_hint) ?: ""
        val content = array.getString(R.styleable.LayoutTextWithContentVertical_content_text) ?: ""
        // Only 0 is special: 0 gives left alignment and any other value gives right alignment, in
        // both content branches.
        val gravity = array.getInteger(R.styleable.LayoutTextWithContentVertical_content_gravity, 0)
        // A resource id of 0 makes setCompoundDrawablesWithIntrinsicBounds show no drawable in
        // that slot.
        val contentRightRes = array.getResourceId(R.styleable.LayoutTextWithContentVertical_content_right_resource, 0)
        val titleLeftRes = array.getResourceId(R.styleable.LayoutTextWithContentVertical_title_left_resource, 0)
        val isTipShow = array.getBoolean(R.styleable.LayoutTextWithContentVertical_tip_text_is_show, false)
        // The tip line defaults to shown while the tip text defaults to hidden, so each needs its
        // own attribute.
        val tipLineShow = array.getBoolean(R.styleable.LayoutTextWithContentVertical_view_tip_is_show, true)
        editVisibility = array.getBoolean(R.styleable.LayoutTextWithContentVertical_view_is_edit, false)
        mustText=array.getBoolean(R.styleable.LayoutTextWithContentVertical_is_must, false)
        val titleBold = array.getBoolean(R.styleable.LayoutTextWithContentVertical_title_is_bold, false)
        val contentBold = array.getBoolean(R.styleable.LayoutTextWithContentVertical_content_is_bold, false)

        val tipTextColor=array.getColor(R.styleable.LayoutTextWithContentVertical_tip_text_color,resources.getColor(R.color.gray_9))
        val contentTextColor=array.getColor(R.styleable.LayoutTextWithContentVertical_content_text_color,resources.getColor(R.color.black))
        val titleTextColor=array.getColor(R.styleable.LayoutTextWithContentVertical_title_text_color,resources.getColor(R.color.black))
        val contentHintColor=array.getColor(R.styleable.LayoutTextWithContentVertical_content_hint_color,resources.getColor(R.color.gray_9))

        // Must come after the last attribute read; the TypedArray is not usable once recycled.
        array.recycle()
        // With a non-null root, inflate attaches the layout to this FrameLayout and returns the
        // root, so view is this view itself and later lookups search its children.
        view = LayoutInflater.from(mContext).inflate(R.layout.view_layout_text_with_content_vertical,this)
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
        // The plain title is set first; when mustText is on it is replaced by what
        // AppUtil.putStrSearch builds from "*", the title and red_f0.
        view.findViewById<TextViewApp>(R.id.title_text).setText(title)
        if (mustText) {
            view.findViewById<TextViewApp>(R.id.title_text).setText(AppUtil.putStrSearch(mContext, "*", title, R.color.red_f0))
        }
        // Bold is faked on the Paint, so it works with any typeface.
        view.findViewById<TextViewApp>(R.id.title_text).paint.isFakeBoldText=titleBold
        view.findViewById<TextViewApp>(R.id.title_text).setTextColor(titleTextColor)

        view.findViewById<TextViewApp>(R.id.tip_text).text=(tip)
        view.findViewById<TextViewApp>(R.id.tip_text).visibility=if(isTipShow) View.VISIBLE else View.GONE
        view.findViewById<TextViewApp>(R.id.tip_text).setTextColor(tipTextColor)

        view.findViewById<TextViewApp>(R.id.title_text).setCompoundDrawablesWithIntrinsicBounds(titleLeftRes,0,0,0)
        view.findViewById<View>(R.id.view_line_tip).visibility=if(tipLineShow) View.VISIBLE else View.GONE
        // Edit mode: the TextView is hidden and the EditText gets all the content styling.
        if (editVisibility) {
            view.findViewById<TextViewApp>(R.id.content_text).visibility=View.GONE
            view.findViewById<EditTextApp>(R.id.content_edit).visibility=View.VISIBLE
            view.findViewById<EditTextApp>(R.id.content_edit).paint.isFakeBoldText=contentBold
            view.findViewById<EditTextApp>(R.id.content_edit).setText(content)
            // Puts the cursor after the initial text; for an empty content that is position 0.
            view.findViewById<EditTextApp>(R.id.content_edit).setSelection(content.length)
            if(gravity==0){
                view.findViewById<EditTextApp>(R.id.content_edit).gravity=Gravity.CENTER_VERTICAL.or(Gravity.LEFT)
            }else{
                view.findViewById<EditTextApp>(R.id.content_edit).gravity=Gravity.CENTER_VERTICAL.or(Gravity.RIGHT)
            }
            view.findViewById<EditTextApp>(R.id.content_edit).hint=(contentHint)
            view.findViewById<EditTextApp>(R.id.content_edit).setTextColor(contentTextColor)
            view.findViewById<EditTextApp>(R.id.content_edit).setHintTextColor(contentHintColor)
            view.findViewById<EditTextApp>(R.id.content_edit).setCompoundDrawablesWithIntrinsicBounds(0,0,contentRightRes,0)
        }else{
            view.findViewById<TextViewApp>(R.id.content_text).visibility=View.VISIBLE
            view.findViewById<EditTextApp>(R.id.content_edit).visibility=View.GONE
            view.findViewById<TextViewApp>(R.id.content_text).paint.isFakeBoldText=contentBold
            view.findViewById<TextViewApp>(R.id.content_text).text=(content)
            if(gravity==0){
                view.findViewById<TextViewApp>(R.id.content_text).gravity=Gravity.CENTER_VERTICAL.or(Gravity.LEFT)
            }else{
                view.findViewById<TextViewApp>(R.id.content_text).gravity=Gravity.CENTER_VERTICAL.or(Gravity.RIGHT)
            }
            view.findViewById<TextViewApp>(R.id.content_text).hint=(contentHint)
            view.findViewById<TextViewApp>(R.id.content_text).setTextColor(contentTextColor)
            view.findViewById<TextViewApp>(R.id.content_text).setHintTextColor(contentHintColor)
            view.findViewById<TextViewApp>(R.id.content_text).setCompoundDrawablesWithIntrinsicBounds(0,0,contentRightRes,0)
        }


    }

    /**
     * A null string is shown as empty; in edit mode the cursor then moves to the end of the new
     * text.
     */
    fun setContentStr(str:String?){
        if (editVisibility) {
            getContentEdit().setText(str?:"")
            getContentEdit().setSelection((str?:"").length)
        }else{
            getContentText().setText(str?:"")
        }
    }
    /**
     * Each getter runs findViewById on every call, so it returns the live child whatever mode is
     * active.
     */
    fun getContentText(): TextView {
        return view.findViewById<TextViewApp>(R.id.content_text)
    }

    fun getContentEdit(): EditText {
        return view.findViewById<EditTextApp>(R.id.content_edit)
    }

    fun getTitleText(): TextView {
        return view.findViewById<TextViewApp>(R.id.title_text)
    }

    fun getTipText(): TextView {
        return view.findViewById<TextViewApp>(R.id.tip_text)
    }

    fun getViewTip(): View {
        return view.findViewById<View>(R.id.view_line_tip)
    }
    /**
     * Reads whichever field editVisibility selects and returns it only after it has passed through
     * MinganciUtil.matchStr.
     */
    fun getContentTextStr(): String {
        return  MinganciUtil.matchStr(mContext,if(editVisibility){
            view.findViewById<EditTextApp>(R.id.content_edit).text.toString()
        }else{
            view.findViewById<TextViewApp>(R.id.content_text).text.toString()

        })
    }
    /**
     * Returns the text as displayed, so when mustText is set it is the text built by putStrSearch,
     * not the raw title attribute.
     */
    fun getTitleTextStr(): String {
        return  view.findViewById<TextViewApp>(R.id.title_text).text.toString()
    }

    /***
     * 检测内容是否为空，为空时用hint提示
     * @param mContext
     * @return
     */
    fun getContentIsEmpty(mContext: BaseActivity): Boolean {
        // Returns true only when this view itself is VISIBLE and the active field is empty; then
        // the field's hint is shown as a toast. For example, in edit mode with hint "Enter name"
        // and no text, it toasts "Enter name" and returns true; a GONE view returns false with no
        // toast.
        var checkStr=""
        if (editVisibility) {
            if (visibility==View.VISIBLE&&TextUtils.isEmpty(view.findViewById<EditTextApp>(R.id.content_edit).text.toString())) {
                checkStr=view.findViewById<EditTextApp>(R.id.content_edit).hint.toString()
            }else{
                return false
            }
        }else{
            if(visibility==View.VISIBLE&&TextUtils.isEmpty(view.findViewById<TextViewApp>(R.id.content_text).text.toString())){
                checkStr=view.findViewById<TextViewApp>(R.id.content_text).hint.toString()
            }else{
                return false
            }
        }
        mContext.showToast(checkStr)
        return true
    }/***
     * 必填项时检测内容是否为空，为空时用hint提示
     * @param mContext
     * @return
     */
    fun getContentIsEmptyMust(mContext: BaseActivity): Boolean {
        // Same as getContentIsEmpty, but fields without is_must always return false, so a form can
        // check every field and only required ones stop it.
        var checkStr=""
        if (editVisibility) {
            if (visibility==View.VISIBLE&&mustText&&TextUtils.isEmpty(view.findViewById<EditTextApp>(R.id.content_edit).text.toString())) {
                checkStr=view.findViewById<EditTextApp>(R.id.content_edit).hint.toString()
            }else{
                return false
            }
        }else{
            if(visibility==View.VISIBLE&&mustText&&TextUtils.isEmpty(view.findViewById<TextViewApp>(R.id.content_text).text.toString())){
                checkStr=view.findViewById<TextViewApp>(R.id.content_text).hint.toString()
            }else{
                return false
            }
        }
        mContext.showToast(checkStr)
        return true
    }

    // Callers use both the get...() functions and the property forms.
    val contentText: TextView @JvmName("contentTextView") get() = getContentText()
    val contentEdit: EditText @JvmName("contentEditView") get() = getContentEdit()
    val contentTextStr: String @JvmName("contentTextValue") get() = getContentTextStr()

}
