package ek

/**
 * Sets up paging on a list: [build] attaches what asks for more items once the list is scrolled to
 * within the loading threshold of its end; with the loading item disabled, nothing is attached.
 */
class PaginationBuilder<V, L>(private val attach: (threshold: Int) -> L) {
    private var loadingItemEnabled = true
    private var threshold = 5

    fun setLoadingItemEnabled(enabled: Boolean) {
        loadingItemEnabled = enabled
    }

    fun setLoadingThreshold(threshold: Int) {
        this.threshold = threshold
    }

    fun build(): L? = if (loadingItemEnabled) attach(threshold) else null
}
