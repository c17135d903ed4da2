package rx

import io.reactivex.Flowable

/** Each result of this request, turned by [mapper]. */
fun <T, R> Flowable<T>.mapResult(mapper: (T) -> R): Flowable<R> = map(mapper)
