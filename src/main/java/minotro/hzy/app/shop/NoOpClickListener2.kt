/*
 * A second singleton click listener whose onClick likewise ignores every click.
 */
package minotro.hzy.app.shop

import android.view.View

/**
 * @Description: 空实现点击事件
 */
object NoOpClickListener2 : View.OnClickListener {
    override fun onClick(view: View) {}

}
