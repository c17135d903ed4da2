package es

import io.realm.RealmModel
import storage.DentalCheckupRealmHelper

/** Keeps the model in the device's store where it is one the store keeps (a Realm model). */
fun Any.saveAll() {
    if (this is RealmModel) DentalCheckupRealmHelper.save(this)
}
