package repository

import io.reactivex.Flowable
import me.ondoc.data.models.FamilyUserModel

/** The family profiles' use cases: what the account's profiles are, and who they are shared with. */
interface FamilyProfileApi {
    fun getFamilyUsers(): Flowable<List<FamilyUserModel>>

    /** The family users' load that a solved captcha waits on; it completes once they are stored. */
    val captcha: Flowable<List<FamilyUserModel>>

    /** Creates a profile the account owns; its birthday is yyyy-MM-dd. */
    fun createFamilyProfile(userName: String, userSurname: String, userPatronymic: String?, userBirthday: String): Flowable<Unit>

    /** Moves the profile to an account of its own, signed in with [targetLogin]. */
    fun createAccountForProfile(profileId: Long, targetLogin: String): Flowable<Unit>

    /** Accepts a profile shared with the account. */
    fun confirmFamilyRelation(relationId: Long): Flowable<Unit>

    fun removeFamilyProfileLocally(relationId: Long): Flowable<Unit>

    fun removeFamilyProfileByMe(relationId: Long): Flowable<Unit>

    /** Shares the profile with the account of [destination] (a phone or an email); the relation's id. */
    fun sharingFamilyProfile(profileId: Long, destination: String): Flowable<Long>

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
    ): Flowable<Unit>

    /** Deletes the profile, which may be restored ([unfreezeProfile]); the profile's id. */
    fun freezeProfile(profileId: Long): Flowable<Long>

    fun unfreezeProfile(profileId: Long): Flowable<Unit>
}
