package app.patient

import app.profile.PatientProfile
import io.realm.Realm
import me.ondoc.data.models.FamilyUserModel
import session.UserIdProvider

/** A patient the signed-in account may act for; a family member unless it is the account's owner. */
data class FamilyUser(val patient: PatientProfile, val isFamilyMember: Boolean)

interface FamilyUserInteractor {
    /** The confirmed family users as they were last loaded. */
    suspend fun loadFamilyUsers(): List<FamilyUser>

    /** The family user whose data the app shows now. */
    suspend fun getCurrentFamilyUser(): Result<FamilyUser>
}

class RealmFamilyUsers(
    private val realm: Lazy<Realm>,
    private val userIdProvider: UserIdProvider,
) : FamilyUserInteractor {

    override suspend fun loadFamilyUsers(): List<FamilyUser> =
        FamilyUserModel.getConfirmed(realm.value).map { it.toFamilyUser() }

    override suspend fun getCurrentFamilyUser(): Result<FamilyUser> = runCatching {
        val userId = userIdProvider.currentUserId()
        checkNotNull(FamilyUserModel.findById(realm.value, userId)) { "No family user $userId" }.toFamilyUser()
    }

    private fun FamilyUserModel.toFamilyUser() =
        FamilyUser(PatientProfile(id = id, avatar = avatar), isFamilyMember = !isOwner)
}
