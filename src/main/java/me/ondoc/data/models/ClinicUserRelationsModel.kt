package me.ondoc.data.models

import io.realm.RealmObject
import io.realm.u_2
import io.realm.v_2

/** The signed-in patient's relation to the clinic [id]: whether it is among the patient's favourites. */
open class ClinicUserRelationsModel : RealmObject(), v_2 {
    override var id: Long = 0

    var isFavorite: Boolean = false

    companion object : u_2<ClinicUserRelationsModel> {
        override val clazz: Class<ClinicUserRelationsModel> = ClinicUserRelationsModel::class.java
    }
}
