/*
 * Only scaleY changes, so the pager's own horizontal layout and page spacing stay untouched.
 */
package hzy.app.networklibrary.view.pagetrans

import android.support.v4.view.ViewPager
import android.view.View

/**
 * Gallery (carousel) effect for pagers whose neighbours peek in: the centred page is full size and
 * the side pages shrink to 90% in height.
 */
class GalleryTransformer : ViewPager.PageTransformer {
    private val minScale = 0.9f

    override fun transformPage(page: View, position: Float) {
        val offset = Math.min(1f, Math.abs(position))
        // Position 0.5 gives 0.95; beyond one page the offset is clamped, so the scale stays at
        // 0.9.
        page.scaleY = 1f - (1f - minScale) * offset
    }
}
