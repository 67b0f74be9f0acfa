/*
 * Builds and shows the share dialog for a video item and routes the dialog's confirmed actions
 * back to the video fragment. The dialog is created from the item's id, owner id, collect and care
 * flags. It then gets the share title and thumbnail and is shown in the fragment's child fragment
 * manager.
 */
package minotro.hzy.app.video

import android.view.View

import minotro.hzy.app.R
import minotro.hzy.app.common.AppShareDialogFragment

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getOssVodThumb

class ShareClickListener(
  private val v: View,
  private val adapter: VideoPlayFragmentMainAdapter,
  private val info: DataInfoBean
) :
  View.OnClickListener {
  override fun onClick(v: View?) {
    val dialog = AppShareDialogFragment.newInstance(
      1, info.id, info.userInfo.userId,
      info.isCollect, info.userInfo.isCare
    )
    // The title falls back from title to content to a fixed label when both are null or empty.
    val title = if (info.title.isNullOrEmpty()) {
      if (info.content.isNullOrEmpty()) "可婚APP" else info.content
    } else info.title
    // Without a photo, the video URL with getOssVodThumb() appended is used as the thumbnail
    // source.
    val photo = if (info.photo.isNullOrEmpty())
      info.url + getOssVodThumb() else info.photo
    // Only the first entry of the parsed list becomes the share image; an empty list gives an
    // empty string.
    val list = AppUtil.getPhotoRealList(photo)
    dialog.setShareHtml(
      "", this.v.resources.getString(R.string.app_name) + "APP",
      title, if (list.size > 0) list[0] else ""
    )
    dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
      override fun onConfirmClick(
        type: Int,
        objectId: Int,
        userId: Int
      ) {
        // Type codes from the dialog: 6 collects, 7 downloads info.url, 14 asks to delete, 60
        // follows the author; other codes are ignored.
        when (type) {
          6 -> {//收藏
            adapter.videoFragment.requestCollect(info)
          }
          7 -> {//下载
            adapter.videoFragment.downloadVod(adapter.videoFragment.mContext, info.url)
          }
          14 -> {//删除视频
            adapter.videoFragment.deleteTip(info)
          }
          60 -> adapter.videoFragment.requestCareUser(info)
        }
      }
    }
    dialog.show(
      adapter.videoFragment.childFragmentManager,
      AppShareDialogFragment::class.java.name
    )
  }

}
