package reactive

import io.reactivex.Flowable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The flow's first item, or its failure, without blocking the caller's thread. */
suspend fun <T : Any> Flowable<T>.awaitFirstResult(): Result<T> =
    withContext(Dispatchers.IO) { runCatching { blockingFirst() } }
