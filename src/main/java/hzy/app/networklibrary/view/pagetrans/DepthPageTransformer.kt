/*
 * ViewPager calls transformPage for each attached page with its position relative to the current
 * one: 0 is centred and 1 is one page to the right.
 */
package hzy.app.networklibrary.view.pagetrans

import android.support.v4.view.ViewPager
import android.view.View

/**
 * Depth effect: a page leaving to the left slides normally; a page coming from the right fades in
 * and grows from 75% while staying in place behind it.
 */
class DepthPageTransformer : ViewPager.PageTransformer {
    private val minScale = 0.75f

    override fun transformPage(page: View, position: Float) {
        val pageWidth = page.width
        when {
            position < -1 -> page.alpha = 0f
            // Every property is reset here, because a page that was behind keeps its alpha, offset
            // and scale until they are set again.
            position <= 0 -> {
                page.alpha = 1f
                page.translationX = 0f
                page.scaleX = 1f
                page.scaleY = 1f
            }
            position <= 1 -> {
                // Example: position 0.5 gives alpha 0.5, a translationX of minus half the width,
                // and scale 0.75 + 0.25 × 0.5 = 0.875.
                page.alpha = 1 - position
                // Counteract the default slide so the page stays where it is.
                page.translationX = pageWidth * -position
                val scale = minScale + (1 - minScale) * (1 - Math.abs(position))
                page.scaleX = scale
                page.scaleY = scale
            }
            else -> page.alpha = 0f
        }
    }
}
