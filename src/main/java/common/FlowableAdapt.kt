package common

import domain.FlowableAdapter
import io.reactivex.Flowable

/** [FlowableAdapter.adapt] as an extension. */
fun <T> Flowable<T>.adapt(): Flowable<T> = FlowableAdapter.adapt(this)
