package context

import android.content.Context

/** Runs [block], which attaches a context derived from this base context. */
inline fun <T> Context.withBaseContext(block: Context.() -> T): T = block()
