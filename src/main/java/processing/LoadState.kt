package processing

/**
 * Where the request under a key stands in the [ActionProcessor].
 */
enum class LoadState {
    /** No request, or its results were all delivered. */
    IDLE,

    /** Running, or finished with results that wait for their observer. */
    LOADING,
}
