package storage

import io.realm.Realm
import io.realm.RealmModel

/** Keeps [model], replacing the kept one with its key; needs an open write transaction. */
fun <T : RealmModel> insertOrUpdate(realm: Realm, model: T): T = realm.copyToRealmOrUpdate(model)

/** The Realm writes of the medical card and family data. */
object DentalCheckupRealmHelper {
    /** Keeps [model], replacing the kept one with its key; needs an open write transaction. */
    fun <T : RealmModel> saveOrUpdate(realm: Realm, model: T): T = insertOrUpdate(realm, model)

    /** Keeps [model] in the default store, in a transaction of its own. */
    fun <T : RealmModel> save(model: T) {
        Realm.getDefaultInstance().use { realm -> realm.executeTransaction { insertOrUpdate(it, model) } }
    }
}
