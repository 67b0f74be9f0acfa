/*
 * Redraws the image row at the callback's position after a send error; does nothing while mAdapter
 * is null.
 */
package minotro.hzy.app.chat

internal class SendImgErrorRunnable(private val implement: SendImgCallback) : Runnable {

    override fun run() {
        val adapter = implement.activity.mAdapter
        adapter?.notifyItemChanged(implement.position)
    }
}
