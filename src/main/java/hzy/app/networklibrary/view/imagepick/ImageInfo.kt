/*
 * Plain Serializable holder; the preview shows bigImageUrl and falls back to thumbnailUrl when
 * bigImageUrl is empty.
 */
package hzy.app.networklibrary.view.imagepick

import java.io.Serializable

/**
 * One picture for MyImagePreviewActivity: its urls and where its thumbnail sat on screen (passed
 * as a Serializable list in the intent).
 */
class ImageInfo : Serializable {
    var thumbnailUrl: String = ""
    var bigImageUrl: String = ""
    var imageViewWidth: Int = 0
    var imageViewHeight: Int = 0
    var imageViewX: Int = 0
    var imageViewY: Int = 0
}
