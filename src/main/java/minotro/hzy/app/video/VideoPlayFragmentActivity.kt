/*
 * newInstance posts the video as a sticky VodEvent and then starts this screen with the list
 * position and the local-file flag as extras. initView puts a VideoPlayFragment built from those
 * extras into fragment_container, and the fragment can pick up the event there. The event is
 * posted before startActivity, so it is already waiting when the new screen's fragment subscribes.
 */
package minotro.hzy.app.video

import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.EventBusUtil
import minotro.hzy.app.R
import minotro.hzy.app.base.AppBaseActivity

/**
 * Full-screen player: hosts VideoPlayFragment for the video(s) handed over in a sticky VodEvent
 * (a chat video message, for instance).
 */
class VideoPlayFragmentActivity : AppBaseActivity() {

    /** The video to show and, when a whole list is shown, the list (opened at positionInfo). */
    class VodEvent(val info: DataInfoBean?, val listInfo: List<DataInfoBean> = ArrayList())

    companion object {
        /**
         * @param info the video to play
         * @param positionInfo position in the list handed over (0 for one video)
         * @param isLocalVod the video is a local file: player only, no likes or comments
         */
        fun newInstance(mContext: BaseActivity, info: DataInfoBean?, positionInfo: Int, isLocalVod: Boolean) {
            // Sticky, so the fragment created by the new screen still receives it.
            EventBusUtil.postSticky(VodEvent(info))
            // If an extra is missing, initView falls back to position 0 and not local.
            mContext.startActivity(
                Intent(mContext, VideoPlayFragmentActivity::class.java)
                    .putExtra("positionInfo", positionInfo)
                    .putExtra("isLocalVod", isLocalVod)
            )
        }
    }

    override fun getLayoutId(): Int = R.layout.video_activity_video_play

    override fun getEmptyLayout(): View = findViewById<FrameLayout>(R.id.root_layout)

    override fun initView() {
        // The safe calls let the status bar step be skipped when immersionBar returns null.
        immersionBar()?.transparentStatusBar()?.init()
        // After a recreation the fragment manager restores the fragment on its own. A new one is
        // added only when the container is empty, so two players are never stacked.
        if (supportFragmentManager.findFragmentById(R.id.fragment_container) == null) {
            val fragment = VideoPlayFragment.newInstance(
                0, isFromActivity = true,
                positionInfo = intent.getIntExtra("positionInfo", 0),
                isLocalVod = intent.getBooleanExtra("isLocalVod", false)
            )
            // commitNowAllowingStateLoss adds the fragment at once and does not throw if the state
            // has already been saved.
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commitNowAllowingStateLoss()
        }
    }
}
