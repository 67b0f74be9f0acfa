/*
 * Builds a MessageUserinfoObserver from the runnable's fields and runs MessageUserinfoUpdateTask
 * with it immediately on the calling thread.
 */
package minotro.hzy.app.chat

/**
 * UI-thread half of RequestMessageUserinfoRunnable: merges the resolved page into the chat list.
 */
internal class RequestMessageUserinfoUiRunnable(private val runnable: RequestMessageUserinfoRunnable) : Runnable {
    override fun run() {
        MessageUserinfoUpdateTask(
            MessageUserinfoObserver(runnable.activity, runnable.info, runnable.isReceiver, runnable.isFirst)
        ).run()
    }
}
