package hzy.app.networklibrary.base

/**
 * App-wide constants: the upload folders of photos and videos, and the service phone (set from the
 * server's data dictionary when it is read).
 */
object Constant {
    /** Folder of uploaded photos. */
    const val DIR_IMG = "img/"
    /** Folder of uploaded videos. */
    const val DIR_VOD = "vod/"
    /** Customer service phone number. */
    var KEFU_PHONE = ""
}
