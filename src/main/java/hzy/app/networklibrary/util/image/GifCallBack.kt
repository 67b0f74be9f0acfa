/*
 * Callback that receives whether an image is a GIF, together with its width and height.
 */
package hzy.app.networklibrary.util.image

/**
 * 图片是否为gif及其宽高的回调
 */
interface GifCallBack {
    fun gifCallback(isGif: Boolean, width: Int, height: Int)
}
