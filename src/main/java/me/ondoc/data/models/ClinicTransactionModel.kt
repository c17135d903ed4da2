package me.ondoc.data.models

import io.realm.Realm
import io.realm.RealmObject
import io.realm.RealmResults
import io.realm.u_2
import io.realm.v_2

/** A payment at one of the patient's clinics, as the server sends it; kept page by page. */
open class ClinicTransactionModel : RealmObject(), v_2 {
    override var id: Long = 0

    var clinicId: Long? = null

    var amount: Double? = null

    var date: String? = null

    var title: String? = null

    companion object : u_2<ClinicTransactionModel> {
        override val clazz: Class<ClinicTransactionModel> = ClinicTransactionModel::class.java

        fun findAll(realm: Realm): RealmResults<ClinicTransactionModel> = realm.where(clazz).findAll()
    }
}
