package me.ondoc.data.models

import io.realm.Realm
import io.realm.RealmObject
import io.realm.RealmResults

/** A bank card the patient saved, as kept on the device. */
open class PaymentCardModel : RealmObject() {
    var id: Long = 0

    var number: String? = null

    var isPrimary: Boolean = false

    companion object {
        /** The cards kept. */
        fun findAll(realm: Realm): RealmResults<PaymentCardModel> = realm.where(PaymentCardModel::class.java).findAll()
    }
}
