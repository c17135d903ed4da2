package rx

import io.reactivex.Flowable
import io.realm.RealmModel
import io.realm.f1_2

/** The offset of the next page: the number of [clazz]'s models kept, or 0 for the first page. */
fun <M : RealmModel> nextOffset(withOffset: Boolean, clazz: Class<M>): Flowable<Int> = Flowable.fromCallable {
    if (withOffset) f1_2.b().use { realm -> realm.where(clazz).findAll().size } else 0
}

/** The repositories' defaults: works off the main thread and answers on it. */
fun <T> Flowable<T>.applyDefaults(): Flowable<T> = applySchedulers()
