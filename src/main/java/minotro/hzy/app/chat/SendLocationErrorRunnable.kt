/*
 * Redraws the location row at the callback's position after a send error; does nothing while
 * mAdapter is null.
 */
package minotro.hzy.app.chat

internal class SendLocationErrorRunnable(private val implement: SendLocationCallback) : Runnable {

    override fun run() {
        val adapter = implement.activity.mAdapter
        adapter?.notifyItemChanged(implement.position)
    }
}
