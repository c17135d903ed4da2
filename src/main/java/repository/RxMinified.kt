package repository

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Single
import io.realm.Realm
import io.realm.RealmList
import io.realm.RealmResults

// The Rx and Realm members the medicine and dental checkup repositories call under their
// minified names: each is the library member of the same arguments.

/** Flowable.doOnNext. */
internal fun <T> Flowable<T>.k(onNext: (T) -> Unit): Flowable<T> = doOnNext(onNext)

/** Flowable.doOnComplete. */
internal fun <T> Flowable<T>.h(onComplete: () -> Unit): Flowable<T> = doOnComplete(onComplete)

/** Flowable.defaultIfEmpty. */
internal fun <T> Flowable<T>.e(default: T): Flowable<T> = defaultIfEmpty(default)

/** Flowable.onErrorReturnItem. */
internal fun <T> Flowable<T>.G(item: T): Flowable<T> = onErrorReturnItem(item)

/** Flowable.flatMap. */
internal fun <T, R> Flowable<T>.p(mapper: (T) -> Flowable<R>): Flowable<R> = flatMap { mapper(it) }

/** Flowable.filter. */
internal fun <T> Flowable<T>.o(predicate: (T) -> Boolean): Flowable<T> = filter(predicate)

/** Flowable.toList. */
internal fun <T> Flowable<T>.U(): Single<MutableList<T>> = toList()

/** Single.toFlowable. */
internal fun <T> Single<T>.n(): Flowable<T> = toFlowable()

/** Single.toFlowable. */
internal fun <T> Single<T>.k(): Flowable<T> = toFlowable()

/** Single.onErrorReturnItem. */
internal fun <T> Single<T>.h(item: T): Single<T> = onErrorReturnItem(item)

/** Maybe.toFlowable. */
internal fun <T> Maybe<T>.k(): Flowable<T> = toFlowable()

/** Maybe.defaultIfEmpty. */
internal fun <T> Maybe<T>.d(default: T): Maybe<T> = defaultIfEmpty(default)

/** Completable.toFlowable, as one Unit once done. */
internal fun Completable.k(): Flowable<Unit> = toSingleDefault(Unit).toFlowable()

/** Realm.commitTransaction. */
internal fun Realm.e() = commitTransaction()

/** Realm.isInTransaction. */
internal fun Realm.u(): Boolean = isInTransaction

/** Realm.cancelTransaction. */
internal fun Realm.a() = cancelTransaction()

/** RealmResults.deleteAllFromRealm. */
internal fun <E> RealmResults<E>.c(): Boolean = deleteAllFromRealm()

/** RealmList.deleteAllFromRealm: the list's entries are kept inside their record. */
internal fun <E> RealmList<E>.q() = clear()
