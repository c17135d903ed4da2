package streams

import common.adapt
import io.reactivex.Flowable

/** Each item becomes [value]'s answer: for a request whose answer carries nothing. */
fun <T, R> Flowable<T>.andReturn(value: () -> R): Flowable<R> = map { value() }

/** Runs off the calling thread ([adapt] under this name). */
fun <T> Flowable<T>.asFlowable(): Flowable<T> = adapt()
