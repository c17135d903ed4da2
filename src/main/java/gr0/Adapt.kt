package gr0

import io.reactivex.Flowable

/** [FlowableAdapter.adapt] as an extension, imported under this package. */
fun <T> Flowable<T>.adapt(): Flowable<T> = FlowableAdapter.adapt(this)
