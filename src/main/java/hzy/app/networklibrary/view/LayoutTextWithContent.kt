/*
 * A form row view that inflates a horizontal layout into itself, holding a title, an optional tip,
 * a divider line and one content field. The content field is either a read-only TextViewApp or an
 * EditTextApp, chosen once from the view_is_edit attribute. The constructor reads the styled
 * attributes and stores editVisibility and mustText, which the content setters, getters and checks
 * read to pick the field to use. Child views are looked up with findViewById on each call, not
 * cached. The two validation methods show the field's hint as a toast when the field is empty.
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
 * The constructor parameter mContext shadows the mContext field, so inside init the parameter is
 * the non-null one.
 */
class LayoutTextWithContent(mContext: Context, attributeSet: AttributeSet? = null) : FrameLayout(mContext, attributeSet) {

    /**
     * This is set only in init, so it is non-null for the whole life of the view; setTitleStr
     * still checks it.
     */
    private var mContext: Context?=null

    /**
     * This is assigned once in init. Because it is inflated with this as root, it refers to this
     * FrameLayout itself.
     */
    private lateinit var view: View

    /**
     * When true the EditText is the active content field, otherwise the TextView is. No setter
     * exists, so the mode is fixed after construction.
     */
    private var editVisibility=false
    /**
     * When true, the title gets the red "*" decoration and getContentIsEmptyMust takes part in
     * validation.
     */
    private var mustText=false

    /**
     * A Kotlin init block runs after the FrameLayout super constructor, so resources and inflation
     * are usable here.
     */
    init {
        init(mContext, attributeSet)
    }

    private fun init(mContext: Context, attributeSet: AttributeSet?) {
        this.mContext=mContext
        val obtainStyledAttributes = mContext.obtainStyledAttributes(attributeSet, R.styleable.LayoutTextWithContent)

        val titleText = obtainStyledAttributes.getString(R.styleable.LayoutTextWithContent_title_text)?:""
        val tipText = obtainStyledAttributes.getString(R.styleable.LayoutTextWithContent_tip_text)?:""
        val contentHint1 = obtainStyledAttributes.getString(R.styleable.LayoutTextWithContent_content_text_hint)?:""
        val contentText1 = obtainStyledAttributes.getString(R.styleable.LayoutTextWithContent_content_text)?:""
        // 0, which is also the default, means right-aligned content; any other value gives left
        // alignment.
        val contentGravity = obtainStyledAttributes.getInteger(R.styleable.LayoutTextWithContent_content_gravity,0)
        // A resource id of 0 means no drawable, because setCompoundDrawablesWithIntrinsicBounds
        // treats 0 as none.
        val contentRightResourceId = obtainStyledAttributes.getResourceId(R.styleable.LayoutTextWithContent_content_right_resource, 0)
        val titleLeftResourceId = obtainStyledAttributes.getResourceId(R.styleable.LayoutTextWithContent_title_left_resource, 0)
        val tipTextShow = obtainStyledAttributes.getBoolean(R.styleable.LayoutTextWithContent_tip_text_is_show, false)
        // Unlike the tip text, the divider is shown unless the attribute turns it off.
        val viewTipIsShow = obtainStyledAttributes.getBoolean(R.styleable.LayoutTextWithContent_view_tip_is_show, true)
        editVisibility = obtainStyledAttributes.getBoolean(R.styleable.LayoutTextWithContent_view_is_edit, false)
        mustText = obtainStyledAttributes.getBoolean(R.styleable.LayoutTextWithContent_is_must, false)
        val titleIsBold = obtainStyledAttributes.getBoolean(R.styleable.LayoutTextWithContent_title_is_bold, false)
        val contentIsBold = obtainStyledAttributes.getBoolean(R.styleable.LayoutTextWithContent_content_is_bold, false)

        // Each colour falls back to a library colour resource when the attribute is missing.
        val tipTextColor=obtainStyledAttributes.getColor(R.styleable.LayoutTextWithContent_tip_text_color,resources.getColor(R.color.gray_9))
        val contentTextColor=obtainStyledAttributes.getColor(R.styleable.LayoutTextWithContent_content_text_color,resources.getColor(R.color.black))
        val titleTextColor=obtainStyledAttributes.getColor(R.styleable.LayoutTextWithContent_title_text_color,resources.getColor(R.color.black))
        val contentHintColor=obtainStyledAttributes.getColor(R.styleable.LayoutTextWithContent_content_hint_color,resources.getColor(R.color.gray_9))

        // Every attribute must be read before this call, because a recycled TypedArray must not be
        // used again.
        obtainStyledAttributes.recycle()

        // Passing this as root attaches the layout's children to this view and returns this view,
        // not a separate child.
        val inflate = LayoutInflater.from(mContext).inflate(R.layout.view_layout_text_with_content_hor, this)
        this.view=inflate
        inflate.layoutParams=ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)

        val titleTextView = inflate.findViewById<TextViewApp>(R.id.title_text)
        titleTextView.text=titleText
        // When the row is required, the plain title set just above is replaced by the styled text
        // AppUtil.putStrSearch builds with "*" and red_f0.
        if (mustText) { titleTextView.text= AppUtil.putStrSearch(mContext, "*", titleText, R.color.red_f0) }
        val paint = titleTextView.paint
        paint.isFakeBoldText=titleIsBold
        titleTextView.setTextColor(titleTextColor)

        val tipTextView = inflate.findViewById<TextViewApp>(R.id.tip_text)
        tipTextView.text=tipText
        tipTextView.visibility=if (tipTextShow) View.VISIBLE else View.GONE
        tipTextView.setTextColor(tipTextColor)

        titleTextView.setCompoundDrawablesWithIntrinsicBounds(titleLeftResourceId,0, 0 ,0)

        val viewTip = inflate.findViewById<View>(R.id.view_line_tip)
        viewTip.visibility=if (viewTipIsShow) View.VISIBLE else View.GONE

        // Only one content field is visible; the other is GONE. Hint, colours, gravity, bold and
        // the right drawable go only to the visible field.
        if (editVisibility) {
            val contentTextView = inflate.findViewById<TextViewApp>(R.id.content_text)
            contentTextView.visibility = View.GONE
            val contentEditView = inflate.findViewById<EditTextApp>(R.id.content_edit)
            contentEditView.visibility = View.VISIBLE
            contentEditView.paint.isFakeBoldText=contentIsBold
            contentEditView.setText(contentText1)
            // This moves the caret to the end; for initial content "abc" the selection is 3.
            contentEditView.setSelection(contentText1.length)
            if (contentGravity==0){//右
                contentEditView.gravity=Gravity.RIGHT or Gravity.CENTER_VERTICAL
            }else{
                contentEditView.gravity=Gravity.LEFT or Gravity.CENTER_VERTICAL
            }
            contentEditView.hint = contentHint1
            contentEditView.setTextColor(contentTextColor)
            contentEditView.setHintTextColor(contentHintColor)
            contentEditView.setCompoundDrawablesWithIntrinsicBounds(0, 0, contentRightResourceId, 0)
        } else {
            val contentTextView = inflate.findViewById<TextViewApp>(R.id.content_text)
            contentTextView.visibility = View.VISIBLE
            val contentEditView = inflate.findViewById<EditTextApp>(R.id.content_edit)
            contentEditView.visibility = View.GONE
            contentTextView.paint.isFakeBoldText=contentIsBold
            contentTextView?.text = contentText1
            if (contentGravity==0){//右
                contentTextView.gravity=Gravity.RIGHT or Gravity.CENTER_VERTICAL
            }else{
                contentTextView.gravity=Gravity.LEFT or Gravity.CENTER_VERTICAL
            }
            contentTextView.hint = contentHint1
            contentTextView.setTextColor(contentTextColor)
            contentTextView.setHintTextColor(contentHintColor)
            contentTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, contentRightResourceId, 0)
        }

    }

    /**
     * A null value is written as an empty string into whichever field the mode selected.
     */
    fun setContentStr(str:String?){
        if (editVisibility){
            getContentEdit().setText(str?:"")
            getContentEdit().setSelection((str ?:"").length)
        }else{
            getContentText().setText(str?:"")
        }
    }
    fun setContentHint(str:String?){
        if (editVisibility){
            getContentEdit().setHint(str?:"")
        }else{
            getContentText().setHint(str?:"")
        }
    }
    /**
     * This sets the plain text first and then, when required, overwrites it with the decorated
     * form, matching what init does.
     */
    fun setTitleStr(titleText:String?){
        if (mContext!=null) {
            getTitleText().setText(titleText?:"")
            if (mustText) { getTitleText().setText(AppUtil.putStrSearch(mContext!!, "*", titleText, R.color.red_f0)) }
        }
    }
    /**
     * This makes the tip visible even if tip_text_is_show was false at inflation.
     */
    fun setTipText(tipText:String?){
        getTipText().visibility =View.VISIBLE
        getTipText().setText(tipText?:"")
    }

    /**
     * These getters return a view whatever the mode, so a caller can get the hidden field; setting
     * text on it has no visible effect.
     */
    fun getContentText():TextView{
        return view.findViewById<TextViewApp>(R.id.content_text)
    }
    fun getContentEdit():EditText{
        return view.findViewById<EditTextApp>(R.id.content_edit)
    }
    fun getTitleText():TextView{
        return view.findViewById<TextViewApp>(R.id.title_text)
    }
    fun getTipText():TextView{
        return view.findViewById<TextViewApp>(R.id.tip_text)
    }
    fun getViewTip():View{
        return view.findViewById(R.id.view_line_tip)
    }

    /**
     * This reads the active field and returns the result of MinganciUtil.matchStr, which may
     * differ from the raw text on screen.
     */
    fun getContentTextStr():String{
        val str=if (editVisibility){
            val contentEditView = view.findViewById<EditTextApp>(R.id.content_edit)
            contentEditView.text.toString()
        }else{
            val contentTextView = view.findViewById<TextViewApp>(R.id.content_text)
            contentTextView.text.toString()
        }
        return MinganciUtil.matchStr(mContext, str)
    }
    /**
     * Unlike the content value, the title is returned as raw text without going through
     * MinganciUtil.
     */
    fun getTitleTextStr():String{
        val titleTextView = view.findViewById<TextViewApp>(R.id.title_text)
        return titleTextView.text.toString()
    }

    /**
     * This returns true and toasts the field's hint when the row is VISIBLE and the active field
     * is empty. A GONE or INVISIBLE row always counts as filled. Only this view's own visibility
     * is checked, not its parents'.
     */
    fun getContentIsEmpty(mContext: BaseActivity): Boolean {
        if (editVisibility){
            if (visibility == View.VISIBLE) {
                val contentEditView = view.findViewById<EditTextApp>(R.id.content_edit)
                if (TextUtils.isEmpty(contentEditView.text.toString())) {
                    // The hint doubles as the error message, so an empty hint gives an empty
                    // toast.
                    showToast(mContext,contentEditView.hint.toString())
                    return true
                }
            }
            return false
        }else{
            if (visibility == View.VISIBLE) {
                val contentTextView = view.findViewById<TextViewApp>(R.id.content_text)
                if (TextUtils.isEmpty(contentTextView.text.toString())) {
                    showToast(mContext,contentTextView.hint.toString())
                    return true
                }
            }
            return false
        }
    }

    /**
     * This is the same check as getContentIsEmpty, but rows not marked is_must always return
     * false, so optional fields never block.
     */
    fun getContentIsEmptyMust(mContext: BaseActivity): Boolean {
        if (editVisibility){
            if (visibility == View.VISIBLE &&mustText) {
                val contentEditView = view.findViewById<EditTextApp>(R.id.content_edit)
                if (TextUtils.isEmpty(contentEditView.text.toString())) {
                    showToast(mContext,contentEditView.hint.toString())
                    return true
                }
            }
            return false
        }else{
            if (visibility == View.VISIBLE &&mustText) {
                val contentTextView = view.findViewById<TextViewApp>(R.id.content_text)
                if (TextUtils.isEmpty(contentTextView.text.toString())) {
                    showToast(mContext,contentTextView.hint.toString())
                    return true
                }
            }
            return false
        }
    }


    // Callers use both the get...() functions and the property forms.
    val contentText: TextView @JvmName("contentTextView") get() = getContentText()
    val contentEdit: EditText @JvmName("contentEditView") get() = getContentEdit()
    /**
     * Each access reads the field again and passes it through MinganciUtil again; nothing is
     * cached.
     */
    val contentTextStr: String @JvmName("contentTextValue") get() = getContentTextStr()

}
