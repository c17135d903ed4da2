package rx

import io.reactivex.Flowable
import common.adapt as commonAdapt

/** The flowable as the app adapts it (common's, under this package). */
fun <T> Flowable<T>.adapt(): Flowable<T> = commonAdapt()
