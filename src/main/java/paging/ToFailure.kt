package paging

import errors.map

/** A failure's cause as the screens' events carry it: the text the error mappers give it. */
fun Throwable.toFailure(): String = map()

/** Reads the next page: the list with it, or the failure. */
suspend fun <T> PagedList<T>.loadNext(): Result<PagedList<T>> = runCatching { loadNextPage(); this }

/** Whether the page read last was the list's last. */
fun PagedList<*>.isLastPage(): Boolean = isLastPage
