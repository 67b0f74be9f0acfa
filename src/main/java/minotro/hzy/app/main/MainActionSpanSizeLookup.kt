/*
 * Gives positions 0 and 1 a span of 3 and every later position a span of 2.
 */
package minotro.hzy.app.main

import android.support.v7.widget.GridLayoutManager

class MainActionSpanSizeLookup:GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {//设置每个单元占用的跨度大小，从而实现第一个跨度大一排
        return if (position<2){
            3
        }else{
            2
        }
    }
}
