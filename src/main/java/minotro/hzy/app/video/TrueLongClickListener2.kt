/*
 * Consumes every long press by returning true without any other action.
 */
package minotro.hzy.app.video

import android.view.View

object TrueLongClickListener2 :
  View.OnLongClickListener {
  override fun onLongClick(v: View?): Boolean {
    return true
  }
}
