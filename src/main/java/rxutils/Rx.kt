package rxutils

import io.reactivex.Flowable
import common.adapt as commonAdapt

/** [common.adapt] under the name the medicine repository imports. */
fun <T> Flowable<T>.adapt(): Flowable<T> = commonAdapt()
