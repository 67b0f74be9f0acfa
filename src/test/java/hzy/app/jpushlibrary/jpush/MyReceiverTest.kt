/*
 * Sends the broadcasts the push SDK would send, addressed to the app's own package, and checks
 * what MyReceiver does with them. A received notification or a custom message with extras is
 * posted as a PushEvent. A new-order notification is read aloud through TextToSpeech. An opened
 * notification starts MainActivity with the parsed push. A Collector on the default EventBus
 * gathers the PushEvents.
 */
package hzy.app.jpushlibrary.jpush

import android.content.Intent
import android.speech.tts.TextToSpeech
import minotro.hzy.app.AppHost
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech

/** A push broadcast, as the JPush service sends it to the app, reaching MyReceiver. */
@RunWith(RobolectricTestRunner::class)
class MyReceiverTest {

    class Collector {
        val events = ArrayList<PushEvent>()

        @Subscribe
        fun on(event: PushEvent) {
            events.add(event)
        }
    }

    /**
     * JUnit creates a new instance for each test, so each test registers a fresh collector and
     * sees only its own events.
     */
    private val collector = Collector().also { EventBus.getDefault().register(it) }

    @After
    fun unregister() {
        EventBus.getDefault().unregister(collector)
    }

    private fun push(action: String, extra: String?) {
        // setPackage limits the broadcast to this app's receivers.
        AppHost.app.sendBroadcast(
            Intent(action).setPackage(AppHost.app.packageName)
                .putExtra("cn.jpush.android.EXTRA", extra).putExtra("cn.jpush.android.NOTIFICATION_ID", 3)
        )
        // Gives the receiver 200 ms to act before the assertions run.
        AppHost.runUntil(200)
    }

    @Test
    fun newOrderPushIsPostedAndReadAloud() {
        push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", """{"type":17,"content":"您有新的订单"}""")
        assertEquals(1, collector.events.size)
        assertEquals(17, collector.events[0].getjPushBean().type)
        val tts = ShadowTextToSpeech.getLastTextToSpeechInstance()
        assertNotNull("a new order is read aloud", tts)
        // The shadow does not initialise on its own, so onInit is called by hand with SUCCESS. The
        // push content is expected to be spoken after that.
        shadowOf(tts).onInitListener.onInit(TextToSpeech.SUCCESS)
        assertEquals("您有新的订单", shadowOf(tts).lastSpokenText)

        // a custom message is posted too; one without extras is not
        push("cn.jpush.android.intent.MESSAGE_RECEIVED", """{"type":3,"content":""}""")
        // An empty extra must post nothing, so only types 17 and 3 are collected.
        push("cn.jpush.android.intent.MESSAGE_RECEIVED", "")
        assertEquals(listOf(17, 3), collector.events.map { it.getjPushBean().type })
    }

    @Test
    fun openedNotificationOpensMainWithThePush() {
        push("cn.jpush.android.intent.NOTIFICATION_OPENED", """{"type":28,"content":"x"}""")
        val started = shadowOf(AppHost.app).nextStartedActivity
        assertEquals("minotro.hzy.app.MainActivity", started.component!!.className)
        assertEquals(28, (started.getSerializableExtra("action") as JPushBean).type)
        // FLAG_ACTIVITY_CLEAR_TOP must be among the flags. Other flags may be set as well.
        assertTrue(started.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
    }
}
