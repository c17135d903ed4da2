package storage

import io.realm.Realm
import io.realm.RealmModel

/** Keeps [model], replacing the kept one with its key; needs an open write transaction. */
fun <T : RealmModel> insertOrUpdate(realm: Realm, model: T): T = realm.copyToRealmOrUpdate(model)

/** The Realm writes of the medical card and family data. */
object DentalCheckupRealmHelper {
    /** Keeps [model], replacing the kept one with its key; needs an open write transaction. */
    fun <T : RealmModel> saveOrUpdate(realm: Realm, model: T): T = insertOrUpdate(realm, model)

    /** A record's file is kept inside its record: nothing of it is kept apart. */
    fun save(file: me.ondoc.data.models.FileModel) = Unit

    /** Keeps [model] in the default store, in a transaction of its own. */
    fun <T : RealmModel> save(model: T) {
        Realm.getDefaultInstance().use { realm -> realm.executeTransaction { insertOrUpdate(it, model) } }
    }

    /** Keeps [model] in [realm]'s open write transaction. */
    fun <T : RealmModel> save(realm: Realm, model: T): T = insertOrUpdate(realm, model)

    /** The kept copy of [model], kept now; needs an open write transaction. */
    fun <T : RealmModel> copyModel(realm: Realm, model: T): T = insertOrUpdate(realm, model)

    /** [save] under the name the repositories call it; a file (no Realm object) is kept inside its record. */
    fun saveToRealm(model: Any) {
        if (model is RealmModel) save(model)
    }

    /** The kept copy of [model]; needs an open write transaction. */
    fun <T : RealmModel> saveToRealm(realm: Realm, model: T): T = insertOrUpdate(realm, model)

    /** A record's file was kept inside the record: nothing of it is kept apart. */
    fun deleteFile(file: Any) = Unit
}

/** Keeps the model as the server gave it in the default store, ready for the screens to read. */
fun Any.prepare() {
    DentalCheckupRealmHelper.saveToRealm(this)
}
