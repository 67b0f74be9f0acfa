/*
 * Forwards each touch to a GestureDetector; the touch counts as consumed only when the detector
 * returns true.
 */
package minotro.hzy.app.video

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

class GestureTouchListener(private val gestureDetector: GestureDetector) :
  View.OnTouchListener {
  override fun onTouch(v: View?, event: MotionEvent?): Boolean {
    return gestureDetector.onTouchEvent(event)
  }
}
