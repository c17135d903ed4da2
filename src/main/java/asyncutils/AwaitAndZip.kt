package asyncutils

import kotlinx.coroutines.Deferred

/** Awaits both results; the first failure wins, else [zip] joins the values. */
suspend fun <A, B, R> awaitAndZip(first: Deferred<Result<A>>, second: Deferred<Result<B>>, zip: (A, B) -> R): Result<R> {
    val a = first.await().getOrElse { return Result.failure(it) }
    val b = second.await().getOrElse { return Result.failure(it) }
    return Result.success(zip(a, b))
}

/** Awaits the three results; the first failure wins, else [zip] joins the values. */
suspend fun <A, B, C, R> awaitAndZip3(
    first: Deferred<Result<A>>,
    second: Deferred<Result<B>>,
    third: Deferred<Result<C>>,
    zip: (A, B, C) -> R,
): Result<R> {
    val a = first.await().getOrElse { return Result.failure(it) }
    val b = second.await().getOrElse { return Result.failure(it) }
    val c = third.await().getOrElse { return Result.failure(it) }
    return Result.success(zip(a, b, c))
}
