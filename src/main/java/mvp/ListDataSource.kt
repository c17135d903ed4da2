package mvp

/** Loads a list for a [ListView]: the first page, or with [isPaging] the next one. */
interface ListDataSource<T, V> {
    fun loadData(isPaging: Boolean)
}
