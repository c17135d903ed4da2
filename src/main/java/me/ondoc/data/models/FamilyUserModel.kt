package me.ondoc.data.models

import io.realm.Realm
import io.realm.RealmResults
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

    open var doctorsAndClinicsAccessLevel: String? = null

    /** The patient this entry is about. */
    open var profile: PatientModel? = null

    /** Who created the profile; the account's own profiles have the signed-in owner here. */
    open var owner: PatientModel? = null

    /** A profile of the signed-in account (its owner's or one the owner created). */
    open var isMy: Boolean = false

    /** The server's id of the relation between the account and this profile. */
    open var relationId: Long = 0

    /** The profile is deleted by its owner and may be restored. */
    open var isFrozen: Boolean = false

    /** Another account asked to move this profile to it. */
    open var hasAccountProfileMoveRequest: Boolean = false

    /** How many other accounts the profile is shared with. */
    open var otherProfileRelationsCount: Int? = null

    companion object : u_2<FamilyUserModel> {
        override val clazz: Class<FamilyUserModel> = FamilyUserModel::class.java

        /** The family users whose access is confirmed. */
        fun getConfirmed(realm: Realm): RealmResults<FamilyUserModel> =
            realm.where(clazz).equalTo("isConfirmed", true).findAll()

        /** The account owner's own entry; null before the family users are loaded. */
        fun findOwner(realm: Realm): FamilyUserModel? =
            realm.where(clazz).findAll().firstOrNull { it.isOwner }

        /** The account's own profiles, the owner's first. */
        fun getMy(realm: Realm): List<FamilyUserModel> =
            realm.where(clazz).findAll().filter { it.isMy }.sortedByDescending { it.isOwner }

        fun findByRelationId(realm: Realm, relationId: Long): FamilyUserModel? =
            realm.where(clazz).equalTo("relationId", relationId).findFirst()

        /** Deletes every entry; needs an open write transaction. */
        fun clear(realm: Realm) {
            realm.where(clazz).findAll().deleteAllFromRealm()
        }
    }
}
