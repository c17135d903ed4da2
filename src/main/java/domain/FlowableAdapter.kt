package domain

import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers

/** Makes a request flow run off the calling thread, on the I/O scheduler. */
object FlowableAdapter {
    fun <T> adapt(source: Flowable<T>): Flowable<T> = source.subscribeOn(Schedulers.io())

    /** [adapt] under this name. */
    fun <T> apply(source: Flowable<T>): Flowable<T> = adapt(source)
}
