package family

import app.profile.PatientProfile
import io.realm.Realm
import me.ondoc.data.models.FamilyUserModel
import session.UserIdProvider

/** What the account may do with a family user's data. */
enum class FamilyPolicyType { EDIT, VIEW, DENIED }

/** The family user the app shows now and the account's access to its medical data. */
data class FamilyMember(val user: PatientProfile, val accessType: FamilyPolicyType)

/** Loads the current family user as the server last gave it (FamilyUserModel). */
class FamilyUserAccess(private val realm: Lazy<Realm>, private val userIdProvider: UserIdProvider) {

    suspend fun loadFamilyUser(): Result<FamilyMember> = runCatching {
        val userId = userIdProvider.currentUserId()
        val model = checkNotNull(FamilyUserModel.findById(realm.value, userId)) { "No family user $userId" }
        val access = when (model.medicalDataAccessLevel) {
            "denied" -> FamilyPolicyType.DENIED
            "view" -> FamilyPolicyType.VIEW
            else -> FamilyPolicyType.EDIT
        }
        FamilyMember(PatientProfile(id = model.id, avatar = model.avatar), access)
    }
}
