package me.ondoc.data.models

import io.realm.Realm
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.f_2
import io.realm.u_2
import io.realm.v_2

/**
 * A patient the signed-in account may act for (the owner or a family member), kept as the server
 * last gave it, keyed by the patient's id. Each access level is "edit", "view" or "denied".
 */
open class FamilyUserModel : RealmObject(), v_2, f_2 {

    @PrimaryKey
    override var id: Long = -1

    open var avatar: String? = null

    open var isOwner: Boolean = false

    open var isConfirmed: Boolean = false

    open var medicalDataAccessLevel: String? = null

    open var eventsAccessLevel: String? = null

    open var medicamentsAccessLevel: String? = null

    open var chatAccessLevel: String? = null

    open var loyaltyAccessLevel: String? = null

    open var financesAccessLevel: String? = null

    companion object : u_2<FamilyUserModel> {
        override val clazz: Class<FamilyUserModel> = FamilyUserModel::class.java

        /** The family users whose access is confirmed. */
        fun getConfirmed(realm: Realm): List<FamilyUserModel> =
            realm.where(clazz).findAll().filter { it.isConfirmed }
    }
}
