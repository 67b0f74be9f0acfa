/*
 * Click listener that only calls AppUtil.isFastClick and discards its result.
 */
package minotro.hzy.app.video

import android.view.View

import hzy.app.networklibrary.util.AppUtil

object FastClickOnlyListener10 :
  View.OnClickListener {
  override fun onClick(v: View?) {
    AppUtil.isFastClick()
  }
}
