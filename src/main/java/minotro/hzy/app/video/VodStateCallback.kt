/*
 * Links one item's view to its MyVodPlayer. Bottom bar visibility resizes a spacer, and progress
 * ticks pause playback once the page is hidden or the app leaves the foreground. Player state
 * drives the music note animation.
 */
package minotro.hzy.app.video

import android.view.View
import android.widget.SeekBar
import minotro.hzy.app.R
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppManager
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.vodlibrary.CustomMedia.MyVodPlayer
import hzy.app.vodlibrary.musicanim.MusicalNoteLayout

class VodStateCallback(private val rootView: View, private val adapter: MainRecyclerAdapter, private val info: DataInfoBean) :
    MyVodPlayer.VodStateListener {

    override fun bottomLayoutState(state: Int) {
        // Any state other than VISIBLE, INVISIBLE included, gives the 16dp height; VISIBLE gives
        // 50dp.
        if (state == View.VISIBLE) viewSetLayoutParamsWh(
            rootView.findViewById<View>(
                R.id.view_temp_vod
            ), -1, StringUtil.dp2px(50f)
        ) else viewSetLayoutParamsWh(
            rootView.findViewById<View>(R.id.view_temp_vod),
            -1, StringUtil.dp2px(16f)
        )
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        super.onProgressChanged(seekBar, progress, fromUser)
        //页面不可见或切到后台时暂停
        if (!adapter.fragment.isUserVisible() || !AppManager.isForeground(
                adapter.fragment.mContext,
                adapter.fragment.mContext.javaClass.name
            )
        ) {
            // This check runs on each progress change, so a video left playing behind a hidden
            // page is paused at its next tick.
            adapter.fragment.pauseVideo()
        }
    }

    override fun onVodState(state: Int) {
        super.onVodState(state)
        // Only state 3 starts the notes; every other state cancels them, so they run just while
        // the player reports that state.
        if (state == 3) {
            rootView.findViewById<MusicalNoteLayout>(R.id.music_note_layout).start()
        } else {
            rootView.findViewById<MusicalNoteLayout>(R.id.music_note_layout).cancel()
        }
    }

    override fun onProgress(currentPercent: Int, position: Long, duration: Long) {
        super.onProgress(currentPercent, position, duration)
    }
}
