/*
 * Only inflates view_layout_photo_view into itself; long_root_layout and longImg2 are reached as
 * its child views by id.
 */
package hzy.app.networklibrary.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import hzy.app.networklibrary.R

/**
 * One long picture of ShowLongPhoto: a clickable frame (long_root_layout) around a PhotoView
 * (longImg2) that shows the picture at screen width.
 */
class LayoutPhotoView(mContext: Context, attributeSet: AttributeSet? = null) : FrameLayout(mContext, attributeSet) {
    init {
        LayoutInflater.from(mContext).inflate(R.layout.view_layout_photo_view, this)
    }
}
