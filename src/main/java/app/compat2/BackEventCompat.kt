/*
 * Holds a back gesture's touch position, progress and swipe edge, given directly or copied from a
 * platform BackEvent.
 */
package app.compat2

import android.window.BackEvent

class BackEventCompat(
    val touchX: Float,
    val touchY: Float,
    val progress: Float,
    val swipeEdge: Int,
) {

    /**
     * Reads each field through Api34Impl.
     */
    constructor(backEvent: BackEvent) : this(
        Api34Impl.touchX(backEvent),
        Api34Impl.touchY(backEvent),
        Api34Impl.progress(backEvent),
        Api34Impl.swipeEdge(backEvent),
    )

    override fun toString(): String {
        return "BackEventCompat{touchX=$touchX, touchY=$touchY, progress=$progress, swipeEdge=$swipeEdge}"
    }

    companion object
}
