/*
 * Gives companions of VeltaRoRealmObject classes Realm queries and constructors that always bind a
 * view type. Each VeltaRoWrapperType overload converts to the lowercase string and delegates to
 * the String form. Lookups match id and viewType together. The inherited id-only new and
 * findOrCreate throw, which forces callers to pass a type.
 */
package me.ondoc.data.models

import io.realm.Realm
import io.realm.RealmResults
import io.realm.Sort
import io.realm.u_2

@Suppress("FunctionName")
interface VeltaRoRealmCompanionObject<M : VeltaRoRealmObject> : u_2<M> {

    /**
     * Results are ordered by sortTime descending, so the largest sort key comes first.
     */
    fun findAllByViewType(realm: Realm, viewType: String): RealmResults<M> {
        return realm.where(clazz)
            .equalTo("viewType", viewType)
            .sort(VeltaRoRealmObject::sortTime.name, Sort.DESCENDING)
            .findAll()
    }

    fun findAllByViewType(realm: Realm, viewType: VeltaRoWrapperType): RealmResults<M> {
        return findAllByViewType(realm, viewType.toType())
    }

    /**
     * The id-only lookup searches only the "list" view type, so records of other view types are
     * not found here.
     */
    override fun findById(realm: Realm, id: Long): M? {
        return realm
            .where(clazz)
            .equalTo(VeltaRoRealmObject::id.name, id)
            .equalTo(VeltaRoRealmObject::viewType.name, VeltaRoWrapperType.LIST.toType())
            .findFirst()
    }

    fun findByIdAndViewType(realm: Realm, viewType: String, id: Long): M? {
        return realm
            .where(clazz)
            .equalTo(VeltaRoRealmObject::viewType.name, viewType)
            .equalTo(VeltaRoRealmObject::id.name, id)
            .findFirst()
    }

    fun findByIdAndViewType(realm: Realm, viewType: VeltaRoWrapperType, id: Long): M? {
        return findByIdAndViewType(realm, viewType.toType(), id)
    }

    /**
     * Realm requires createObject to run inside a write transaction. Only viewType is set on the
     * new object here.
     */
    fun new(realm: Realm, viewType: String): M {
        return realm.createObject(clazz).apply {
            this.viewType = viewType
        }
    }

    fun new(realm: Realm, viewType: VeltaRoWrapperType): M {
        return new(realm, viewType.toType())
    }

    fun findOrCreate(realm: Realm, viewType: String, id: Long): M {
        return findByIdAndViewType(realm, viewType, id) ?: new(realm, viewType)
    }

    fun findOrCreate(realm: Realm, viewType: VeltaRoWrapperType, id: Long): M {
        return findOrCreate(realm, viewType.toType(), id)
    }

    /**
     * Overridden to throw, because the id-only forms carry no view type.
     */
    override fun findOrCreate(realm: Realm, id: Long): M {
        throw IllegalStateException("You must use findOrCreate(realm, type) instead.")
    }

    override fun new(realm: Realm): Nothing {
        throw IllegalStateException("You must use new(realm, type) instead.")
    }

}
