package fi0

/** Reads every page of a list, as `usecase.fetchAllPages` does. */
suspend fun <T> fetchAllPages(fetchPage: suspend (offset: Int, limit: Int) -> List<T>): Result<List<T>> =
    usecase.fetchAllPages(fetchPage)
