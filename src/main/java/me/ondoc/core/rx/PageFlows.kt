package me.ondoc.core.rx

import io.reactivex.Flowable
import io.realm.Realm
import me.ondoc.data.models.MedRecordType

/** Keeps the pages of a record's list (its wrappers in Realm, placed after what is kept). */
interface PageKeeper<M> {
    /** How many items of [parentId]'s list of kind [type] are kept. */
    fun countKept(realm: Realm, parentId: Long, type: MedRecordType): Long

    /** Keeps a page loaded from [offset]; a first page replaces what was kept. Needs an open write transaction. */
    fun keepPage(realm: Realm, parentId: Long, type: MedRecordType, offset: Long, items: List<M>)
}

/** The offset of the page to load: 0 for the first page, else the count of the items kept. */
fun <M> createPageFlow(withOffset: Boolean, keeper: PageKeeper<M>, type: MedRecordType, parentId: Long): Flowable<Long> =
    Flowable.fromCallable { if (withOffset) Realm.getDefaultInstance().use { keeper.countKept(it, parentId, type) } else 0L }

/** Keeps each page (its offset and items) with [keeper] and emits its items. */
fun <M> Flowable<Pair<Long, List<M>>>.withCount(keeper: PageKeeper<M>, type: MedRecordType, parentId: Long): Flowable<List<M>> =
    map { (offset, items) ->
        Realm.getDefaultInstance().use { realm -> realm.executeTransaction { keeper.keepPage(it, parentId, type, offset, items) } }
        items
    }
