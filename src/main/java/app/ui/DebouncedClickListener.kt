package app.ui

import android.view.View

/**
 * A click listener that ignores clicks within the specified [interval].
 */
class DebouncedClickListener(
    private val interval: Long,
    private val listenerBlock: (View) -> Unit,
) : View.OnClickListener {

    /**
     * Starting at 0 lets the first click through.
     */
    private var lastClickTime: Long = 0

    override fun onClick(view: View) {
        val currentTime = System.currentTimeMillis()

        if (currentTime - lastClickTime >= interval) {
            // Updated only on accepted clicks, so ignored clicks do not extend the wait.
            lastClickTime = currentTime
            listenerBlock(view)
        }
    }
}
