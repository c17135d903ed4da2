package concurrency

import kotlinx.coroutines.Deferred

/** Waits for both results; both succeeded gives [combine] of their values, else the first failure. */
suspend fun <A, B, R> awaitAndCombine(
    first: Deferred<Result<A>>,
    second: Deferred<Result<B>>,
    combine: (A, B) -> R,
): Result<R> {
    val a = first.await()
    val b = second.await()
    return a.fold(
        onSuccess = { valueA -> b.map { valueB -> combine(valueA, valueB) } },
        onFailure = { Result.failure(it) },
    )
}
