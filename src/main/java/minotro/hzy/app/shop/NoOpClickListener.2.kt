/*
 * Shared, stateless click listener that ignores clicks; reach it through INSTANCE.
 */
package minotro.hzy.app.shop

import android.view.View

/**
 * 空点击事件
 */
class NoOpClickListener private constructor() : View.OnClickListener {
    override fun onClick(v: View) {
        //do nothing
    }

    companion object {
        @JvmField
        val INSTANCE = NoOpClickListener()
    }
}
