package contexts

import android.content.Context

/** Runs [block] with this context as its receiver and returns its result. */
inline fun <T> Context.runWithContext(block: Context.() -> T): T = block()
