package extensions

import io.realm.RealmChangeListener
import io.realm.RealmModel
import io.realm.RealmObject

// Realm's object calls on a model typed as RealmModel (every model class is a RealmObject).

fun RealmModel.isValid(): Boolean = (this as RealmObject).isValid()

fun <E : RealmModel> E.addChangeListener(listener: RealmChangeListener<E>) = (this as RealmObject).addChangeListener(listener)

fun <E : RealmModel> E.removeChangeListener(listener: RealmChangeListener<E>) = (this as RealmObject).removeChangeListener(listener)
