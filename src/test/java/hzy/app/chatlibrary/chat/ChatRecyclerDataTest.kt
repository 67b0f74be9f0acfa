/*
 * Builds five messages out of order, sorts them with ChatComparator and checks that they come out
 * by ascending lastTime. It then hands the sorted list to ChatRecyclerData and checks each row's
 * view type. The user is 7 and the partner is 8, so the row types tell own messages from the
 * partner's, a tip from both, and text, image and voice from one another.
 */
package hzy.app.chatlibrary.chat

import android.support.v7.widget.RecyclerView
import android.view.View
import hzy.app.networklibrary.base.App
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.util.setUserId
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Collections

/** The chat list as ChatActivity builds it: oldest first (ChatComparator), own messages right, each kind its row. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class ChatRecyclerDataTest {

    /**
     * A minimal BaseActivity that only gives the adapter a context, using a library layout.
     */
    class HostActivity : BaseActivity() {
        override fun getLayoutId() = hzy.app.networklibrary.R.layout.common_fragment_recycler_srl
        override fun getEmptyLayout(): View = findViewById(hzy.app.networklibrary.R.id.srl)
        override fun initView() {}
    }

    /**
     * The lambda sets each message's kind-specific fields after the sender and time.
     */
    private fun message(from: String, time: Long, apply: MessageBean.() -> Unit = {}) =
        MessageBean().apply { fromId = from; lastTime = time; apply() }

    @Test
    fun messagesAreOrderedByTimeAndPlacedBySender() {
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        // Makes 7 the user's own id, so messages from "7" count as own.
        activity.setUserId(7)
        val list = arrayListOf(
            message(ChatRecyclerData.FROM_TIP_ID, 500) { lastMessage = "对方已读" },
            message("7", 300) { lastMessage = "我到了" },
            message("8", 100) { lastMessage = "你好" },
            message("7", 400) { imagePath = "/sdcard/a.jpg" },
            message("8", 200) { voicePath = "/sdcard/a.amr"; voiceSeconds = 3 }
        )
        // Times 100 to 500 are given out of order so the sort is actually exercised.
        Collections.sort(list, ChatComparator())
        assertEquals(listOf(100L, 200L, 300L, 400L, 500L), list.map { it.lastTime })

        // "8" is the partner's id. The !! makes a null adapter fail the test.
        val adapter = ChatRecyclerData().initData(activity, RecyclerView(activity), list, "8",
            object : ChatRecyclerData.ChatDataListener {
                override fun clickItem(params: BaseParams) {}
            }, null)!!
        // other's text left, other's voice left, own text right, own image right, tip in the middle
        assertEquals(listOf(2, 6, 3, 5, 1), (0 until adapter.itemCount).map { adapter.getItemViewType(it) })
    }
}
