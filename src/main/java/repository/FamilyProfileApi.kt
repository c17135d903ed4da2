package repository

import io.reactivex.Flowable
import me.ondoc.data.models.FamilyUserModel

/** The family profiles' use cases: what the account's profiles are, and who they are shared with. */
interface FamilyProfileApi {
    fun getFamilyUsers(): Flowable<List<FamilyUserModel>> = getFamilyProfiles()

    /** The account's family profiles (as [getFamilyUsers]). */
    fun getFamilyProfiles(): Flowable<List<FamilyUserModel>> = getFamilyUsers()

    /** The family users' load that a solved captcha waits on; it completes once they are stored. */
    val captcha: Flowable<List<FamilyUserModel>> get() = getFamilyUsers()

    /** Creates a profile the account owns; its birthday is yyyy-MM-dd. */
    fun createFamilyProfile(userName: String, userSurname: String, userPatronymic: String?, userBirthday: String): Flowable<Unit>

    /** Moves the profile to an account of its own, signed in with [targetLogin]. */
    fun createAccountForProfile(profileId: Long, targetLogin: String): Flowable<Unit> = sendRelationRequest(profileId, targetLogin)

    /** As [createAccountForProfile]. */
    fun sendRelationRequest(profileId: Long, targetLogin: String): Flowable<Unit> = createAccountForProfile(profileId, targetLogin)

    /** Accepts a profile shared with the account. */
    fun confirmFamilyRelation(relationId: Long): Flowable<Unit> = confirmFamilyProfile(relationId)

    /** As [confirmFamilyRelation]. */
    fun confirmFamilyProfile(profileId: Long): Flowable<Unit> = confirmFamilyRelation(profileId)

    fun removeFamilyProfileLocally(relationId: Long): Flowable<Unit> = deleteRelation(relationId)

    /** As [removeFamilyProfileLocally]. */
    fun deleteRelation(relationId: Long): Flowable<Unit> = removeFamilyProfileLocally(relationId)

    /** Ends a relation the account made: as [removeFamilyProfileByMe]. */
    fun cancelRelation(relationId: Long): Flowable<Unit> = removeFamilyProfileByMe(relationId)

    fun removeFamilyProfileByMe(relationId: Long): Flowable<Unit>

    /** Shares the profile with the account of [destination] (a phone or an email); the relation's id. */
    fun sharingFamilyProfile(profileId: Long, destination: String): Flowable<Long>

    /** Loads and keeps the users the profile [profileId] is shared with. */
    fun loadAllowedByMeUsers(profileId: Long): Flowable<Unit>

    fun updateAccessSettings(
        relationId: Long,
        medicalDataAccessLevel: String?,
        financesAccessLevel: String?,
        loyaltyAccessLevel: String?,
        medicamentsAccessLevel: String?,
        chatAccessLevel: String?,
        eventsAccessLevel: String?,
        doctorsAndClinicsAccessLevel: String?,
    ): Flowable<Unit> = updateFamilyAccess(
        relationId, medicalDataAccessLevel, financesAccessLevel, loyaltyAccessLevel, medicamentsAccessLevel,
        chatAccessLevel, eventsAccessLevel, doctorsAndClinicsAccessLevel,
    )

    /** As [updateAccessSettings]. */
    fun updateFamilyAccess(
        relationId: Long,
        medicalDataAccessLevel: String?,
        financesAccessLevel: String?,
        loyaltyAccessLevel: String?,
        medicamentsAccessLevel: String?,
        chatAccessLevel: String?,
        eventsAccessLevel: String?,
        doctorsAndClinicsAccessLevel: String?,
    ): Flowable<Unit> = updateAccessSettings(
        relationId, medicalDataAccessLevel, financesAccessLevel, loyaltyAccessLevel, medicamentsAccessLevel,
        chatAccessLevel, eventsAccessLevel, doctorsAndClinicsAccessLevel,
    )

    /** Deletes the profile, which may be restored ([unfreezeProfile]); the profile's id. */
    fun freezeProfile(profileId: Long): Flowable<Long>

    fun unfreezeProfile(profileId: Long): Flowable<Unit>
}
