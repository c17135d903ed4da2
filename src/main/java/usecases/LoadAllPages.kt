package usecases

import io.reactivex.Single
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The use cases' base, imported here under this package. */
typealias BaseUseCase = usecase.BaseUseCase

/**
 * Every item of a paged list: [page] is asked from offset 0 on, [pageSize] at a time, until a page
 * comes back short; a failed page is the failure.
 */
suspend fun <T> loadAllPages(pageSize: Int = 50, page: (offset: Int, limit: Int) -> Single<List<T>>): Result<List<T>> =
    withContext(Dispatchers.IO) {
        runCatching {
            buildList {
                do {
                    val items = page(size, pageSize).blockingGet()
                    addAll(items)
                } while (items.size == pageSize)
            }
        }
    }
