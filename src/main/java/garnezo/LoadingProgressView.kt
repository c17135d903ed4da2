package garnezo

/**
 * Вью для лоадинга с основным прогрессом в garnezo'е
 */
interface LoadingProgressView {

    /**
     * The error defaults to null. Pass it along with false when loading failed.
     */
    fun onLoadingDataProgress(isInProgress: Boolean, error: Throwable? = null)
}
