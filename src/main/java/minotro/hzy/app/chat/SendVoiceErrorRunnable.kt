/*
 * Redraws the voice row at the callback's position after a send error; does nothing while mAdapter
 * is null.
 */
package minotro.hzy.app.chat

internal class SendVoiceErrorRunnable(private val implement: SendVoiceCallback) : Runnable {

    override fun run() {
        val adapter = implement.activity.mAdapter
        adapter?.notifyItemChanged(implement.position)
    }
}
