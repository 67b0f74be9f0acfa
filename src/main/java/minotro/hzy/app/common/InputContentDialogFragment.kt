/*
 * Shows a text-input dialog whose hint, starting text, length limit, number/decimal/password mode
 * and cancel behaviour come from the arguments that newInstance writes and onCreate reads back.
 * initView applies those settings to the edit field and wires the confirm button. Confirm rejects
 * text that contains blocked words; otherwise it hands the text to
 * mOnDismissListener.onConfirmClick and closes. Hiding the soft keyboard also closes the dialog,
 * except for the first hide report after onPause, which isPause swallows. onResume reopens the
 * keyboard after a 100 ms delay.
 */
package minotro.hzy.app.common

import android.content.DialogInterface
import android.os.Bundle
import android.text.InputFilter
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import minotro.hzy.app.R

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MinganciUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.keyboard.KeyBoardUtil
import hzy.app.networklibrary.view.MsgEditText

class InputContentDialogFragment : BaseDialogFragment() {

  /**
   * Only read when isInputNumber is true, where it picks decimal input over integer input.
   */
  private var isInputFloat = false
  private var isInputNumber = false
  /**
   * Set in onPause and cleared by the next showKeyBoard call, so a keyboard hide caused by the
   * pause does not close the dialog.
   */
  private var isPause = false
  private var isPwd = false

  //点击取消是否取消页面
  private var isCancel = true

  private var contentHint = ""
  /**
   * newInstance always stores maxLength (default 500), so this 60 is replaced whenever arguments
   * are present.
   */
  private var maxLength = 60
  /**
   * Holds the starting text; onDestroy copies the field's current text back here.
   */
  private var contentComment = ""

  private var keyBoardUtil: KeyBoardUtil? = null

  override fun getEmptyLayout(): View {
    return mView.findViewById<LinearLayout>(R.id.root_layout)
  }

  override fun setUserVisibleHint(isVisibleToUser: Boolean) {
    super.setUserVisibleHint(isVisibleToUser)
    // Until the view is initialised there is nothing to build, so visibility changes before that
    // are ignored.
    if (!isInitView) {
      return
    }
    if (isVisibleToUser && !isInitRoot()) {
      initRootLayout()
      initData()
    }
  }

  override fun getLayoutId(): Int {
    return R.layout.common_fragment_input_content
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val bundle = arguments
    if (bundle != null) {
      // These keys must match the ones written in newInstance; a missing boolean reads as false.
      isCancel = bundle.getBoolean("isCancel")
      needSetActSoftInput = bundle.getBoolean("isNeedSetActSoftInput")
      isInputNumber = bundle.getBoolean("isInputNumber")
      isInputFloat = bundle.getBoolean("isInputFloat")
      isPwd = bundle.getBoolean("isPwd")
      contentComment = bundle.getString("content")
      contentHint = bundle.getString("contentHint")
      maxLength = bundle.getInt("maxLength")
    }
  }

  override fun showKeyBoard(isShow: Boolean, height: Int) {
    LogUtil.show("showKeyBoard====isShow:$isShow=====height:$height", "location")
    // Drops exactly one report after a pause, whatever its value, then goes back to normal
    // handling.
    if (isPause) {
      isPause = false
      return
    }
    // A hidden keyboard closes the dialog even when isCancel is false.
    if (!isShow) {
      dismiss()
    }
  }

  override fun onDestroy() {
    val text = mView.findViewById<MsgEditText>(R.id.comment_edit)
    contentComment = text.text.toString()
    // Detaches the keyboard listener so no visibility callbacks reach this fragment after it is
    // destroyed.
    if (keyBoardUtil != null) {
      keyBoardUtil!!.removeListener()
    }
    super.onDestroy()
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    super.onCreateView(inflater, container, savedInstanceState)
    initRootLayout()
    initData()
    return mView
  }

  override fun initView(mView: View) {
    val root = mView.findViewById<LinearLayout>(R.id.root_layout)
    addOnSoftKeyBoardVisibleListener(root)
    // isCancel controls three exits together: tapping outside, the back key and touching
    // view_temp_comment.
    dialog.setCanceledOnTouchOutside(isCancel)
    dialog.setOnKeyListener(DialogInterface.OnKeyListener { dialogInterface, i, keyEvent ->
              if (i == KeyEvent.KEYCODE_BACK && !isCancel) {
                return@OnKeyListener true
              }
              return@OnKeyListener false
            }
    )
    mView.findViewById<View>(R.id.view_temp_comment).setOnTouchListener(object : View.OnTouchListener {
      override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN && isCancel) {
          dismiss()
        }
        // Returns false so the touch is still passed on after the dismiss.
        return false
      }
    })
    val text = mView.findViewById<MsgEditText>(R.id.comment_edit)
    text.hint = contentHint
    // Number modes cap the length at 11: maxLength 500 gives 11, maxLength 6 gives 6.
    if (isInputNumber) {
      if (isInputFloat) {
        AppUtil.setFloatEdittext(text, Math.min(maxLength, 11))
      } else {
        AppUtil.setNumberEdittext(text, Math.min(maxLength, 11))
      }
    } else if (isPwd) {
      // Password mode ignores maxLength and always allows 20 characters.
      text.filters = arrayOf<InputFilter>(AppUtil.inputFilterPwd, InputFilter.LengthFilter(20))
    } else {
      AppUtil.setInputFilterEmoji(text, maxLength)
    }
    if (contentComment.isNotEmpty()) {
      text.setText(contentComment)
      // Puts the cursor after the prefilled text.
      text.setSelection(contentComment.length)
    }
    mView.findViewById<FrameLayout>(R.id.confirm_text).setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) {
          return
        }
        val s = text.text.toString()
        // Text with a blocked word shows a toast and leaves the dialog open for editing.
        if (MinganciUtil.isContainMinganci(mContext, s)) {
          mContext.showToast("含有违禁词，请重新输入")
          return
        }
        mOnDismissListener?.onConfirmClick(s)
        this@InputContentDialogFragment.dismiss()
      }
    })
  }

  override fun onStart() {
    super.onStart()
    // Sets the height to a third of the display height, for example 1920 px gives 640 px.
    setDialogHeight(AppUtil.displayH / 3)
  }

  override fun onPause() {
    super.onPause()
    if (!isInitRoot()) {
      return
    }
    LogUtil.show("onPause====", "location")
    isPause = true
  }

  override fun onResume() {
    super.onResume()
    if (!isInitRoot()) {
      return
    }
    LogUtil.show("onResume====", "location")
    // The 100 ms post-delay shows the keyboard once the resumed view can take focus.
    mView.findViewById<LinearLayout>(R.id.comment_layout_real).postDelayed({ EditTextUtil.showSoft(mContext, mView.findViewById<MsgEditText>(R.id.comment_edit)) }, 100)
  }

  override fun retry() {
    super.retry()
  }

  private fun initData() {

  }

  /**
   * 监听软键盘弹起或隐藏
   */
  fun addOnSoftKeyBoardVisibleListener(view: View) {
    // Created once and reused, so repeated calls add listeners to the same helper that onDestroy
    // cleans up.
    if (keyBoardUtil == null) {
      keyBoardUtil = KeyBoardUtil()
    }
    keyBoardUtil!!.addOnSoftKeyBoardVisibleListener(mContext, view, this)
  }

  companion object {

    /**
     * Only the hint and content are required; each call creates a new fragment with a new argument
     * bundle.
     */
    fun newInstance(contentHint: String, content: String, maxLength: Int = 500, isInputNumber: Boolean = false, isInputFloat: Boolean = false, isPwd: Boolean = false, isNeedSetActSoftInput: Boolean = true, isCancel: Boolean = true): InputContentDialogFragment {
      val fragment = InputContentDialogFragment()
      val bundle = Bundle()
      bundle.putString("contentHint", contentHint)
      bundle.putString("content", content)
      bundle.putInt("maxLength", maxLength)
      bundle.putBoolean("isPwd", isPwd)
      bundle.putBoolean("isInputNumber", isInputNumber)
      bundle.putBoolean("isInputFloat", isInputFloat)
      bundle.putBoolean("isNeedSetActSoftInput", isNeedSetActSoftInput)
      bundle.putBoolean("isCancel", isCancel)
      fragment.arguments = bundle
      return fragment
    }
  }

}
