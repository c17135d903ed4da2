package me.ondoc.data.models

import io.realm.Realm
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.u_2
import io.realm.v_2

/**
 * Someone a profile of the account is shared with, keyed by the relation's id, and what they may
 * see ("edit", "view" or "denied" per section); a section whose change is being saved is flagged
 * in progress.
 */
open class AllowedByMeUserModel : RealmObject(), v_2 {
    @PrimaryKey
    override var id: Long = 0

    /** The phone or email the profile was shared with. */
    open var destination: String? = null

    open var medicalDataAccessLevel: String? = null
    open var financesAccessLevel: String? = null
    open var loyaltyAccessLevel: String? = null
    open var medicamentsAccessLevel: String? = null
    open var chatAccessLevel: String? = null
    open var eventsAccessLevel: String? = null
    open var doctorsAndClinicsAccessLevel: String? = null

    open var medicalDataAccessInProgress: Boolean = false
    open var financesAccessInProgress: Boolean = false
    open var loyaltyAccessInProgress: Boolean = false
    open var medicamentsAccessInProgress: Boolean = false
    open var chatsAccessInProgress: Boolean = false
    open var eventsAccessInProgress: Boolean = false
    open var doctorsAndClinicsAccessInProgress: Boolean = false

    companion object : u_2<AllowedByMeUserModel> {
        override val clazz: Class<AllowedByMeUserModel> = AllowedByMeUserModel::class.java

        /** Deletes every entry; needs an open write transaction. */
        fun clear(realm: Realm) {
            realm.where(clazz).findAll().deleteAllFromRealm()
        }
    }
}
