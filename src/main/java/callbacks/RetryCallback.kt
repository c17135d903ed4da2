package callbacks

/** A screen that runs its failed request again when asked. */
interface RetryCallback {
    fun onRetry()
}
