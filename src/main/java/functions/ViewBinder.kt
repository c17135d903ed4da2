package functions

/** Binds [item] to the row [holder], with the screen's [callbacks] (null when none are set). */
fun interface ViewBinder<H, I, C, R> {
    fun bind(holder: H, item: I, callbacks: C?): R
}
