package formatting

/** Times as the server takes them. */
object TimeFormatter {
    /** A callback's time in epoch milliseconds; none (null) for "as soon as possible". */
    fun formatCallbackTime(callbackAt: Long?): String? = callbackAt?.takeIf { it > 0 }?.toString()
}
