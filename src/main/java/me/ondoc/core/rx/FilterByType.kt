package me.ondoc.core.rx

import io.reactivex.Flowable

/** A search list's row that names the list ([type]) it belongs to. */
interface TypedWrapper {
    var type: String?
}

/**
 * A page (its key and its rows) as the rows of the list [type]: each row is marked as that list's
 * and the rows are emitted. [wrappers] names the rows' kind.
 */
fun <W : TypedWrapper> Flowable<Pair<Long, List<W>>>.filterByType(@Suppress("UNUSED_PARAMETER") wrappers: Any, type: Enum<*>): Flowable<List<W>> =
    map { (_, rows) -> rows.onEach { it.type = type.name } }
