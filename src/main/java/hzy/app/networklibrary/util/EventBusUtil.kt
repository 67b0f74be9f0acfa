/*
 * Thin wrappers around the default EventBus instance, so every caller shares one bus.
 */
package hzy.app.networklibrary.util

import org.greenrobot.eventbus.EventBus

/**
 * EventBus 的注册、注销和发送
 */
object EventBusUtil {

    fun register(subscriber: Any) {
        // Checking first makes repeated registration a no-op; EventBus itself throws when a
        // subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber)
        }
    }

    fun unRegister(subscriber: Any) {
        // Unregistering a subscriber that was never registered is skipped.
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber)
        }
    }

    fun post(event: Any) {
        EventBus.getDefault().post(event)
    }

    fun postSticky(event: Any) {
        EventBus.getDefault().postSticky(event)
    }

    /**
     * Clears every sticky event on the default bus, not just those posted through this object.
     */
    fun removeAllSticky() {
        EventBus.getDefault().removeAllStickyEvents()
    }
}
