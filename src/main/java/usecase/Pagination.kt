package usecase

import kotlin.coroutines.cancellation.CancellationException

/** How many items each page request asks for. */
const val PAGE_SIZE = 50

/**
 * Reads every page of a list: [fetchPage] gets the offset and the page size, and reading stops at
 * the first page shorter than a full one. A failed page fails the whole read.
 */
suspend fun <T> fetchAllPages(fetchPage: suspend (offset: Int, limit: Int) -> List<T>): Result<List<T>> =
    try {
        val all = mutableListOf<T>()
        do {
            val page = fetchPage(all.size, PAGE_SIZE)
            all += page
        } while (page.size == PAGE_SIZE)
        Result.success(all)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

/** Paging under the name some use cases call it by. */
object Pagination {
    suspend fun <T> paginate(fetchPage: suspend (offset: Int, limit: Int) -> List<T>): Result<List<T>> =
        fetchAllPages(fetchPage)
}
