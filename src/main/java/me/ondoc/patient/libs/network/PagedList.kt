package me.ondoc.patient.libs.network

/**
 * A server list read page by page through [loader] (offset, limit). [page] is the page read last,
 * [allItems] every item read so far; a page shorter than [pageSize] is the last one.
 */
class PagedList<T>(
    private val pageSize: Int,
    private val loader: suspend (offset: Int, limit: Int) -> List<T>,
) {
    class Page<T>(val items: List<T>)

    private val items = mutableListOf<T>()

    var page: Page<T> = Page(emptyList())
        private set

    var isLastPage: Boolean = false
        private set

    val allItems: List<T> get() = items.toList()

    /** Whether a page is being read. */
    class LoadState(val isLoading: Boolean)

    var loadState: LoadState = LoadState(isLoading = false)
        private set

    /** Reads the page after the items read so far and adds it to them. */
    suspend fun loadNextPage(): Page<T> {
        loadState = LoadState(isLoading = true)
        val next = try {
            Page(loader(items.size, pageSize))
        } finally {
            loadState = LoadState(isLoading = false)
        }
        items += next.items
        page = next
        isLastPage = next.items.size < pageSize
        return next
    }
}
