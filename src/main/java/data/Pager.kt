package data

/**
 * A list read page by page from [offset] by [fetch]: [state] holds the items read so far and
 * whether the last page came (a page shorter than [pageSize]).
 */
class Pager<T>(private val pageSize: Int, private val fetch: suspend (offset: Int) -> List<T>) {

    data class State<T>(val items: List<T>, val isComplete: Boolean)

    var state: State<T> = State(emptyList(), false)
        private set

    /** Reads the next page; its items are the state's [State.items] until the next call. */
    suspend fun nextPage(): Result<Unit> = runCatching {
        val page = fetch(offsetRead)
        offsetRead += page.size
        state = State(page, page.size < pageSize)
    }

    private var offsetRead = 0
}
