/*
 * Inflates view_foot_no_data straight into this FrameLayout, so the footer's views become its
 * children; it has no logic of its own.
 */
package hzy.app.networklibrary.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import hzy.app.networklibrary.R

/**
 * List footer shown once the last page is loaded: a single "no more data" line.
 */
class FootNoDataLayout(mContext: Context, attributeSet: AttributeSet? = null) : FrameLayout(mContext, attributeSet) {
    init {
        LayoutInflater.from(mContext).inflate(R.layout.view_foot_no_data, this)
    }
}
