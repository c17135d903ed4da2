package family

import app.family.mapEventAccess
import app.family.mapFamilyPolicyType
import app.family.mapFinanceAccess
import app.profile.PatientProfile
import io.realm.Realm
import me.ondoc.data.models.FamilyUserModel
import session.UserIdProvider

/** What the account may do with a family user's data. */
enum class FamilyPolicyType { EDIT, VIEW, DENIED }

/** What a family member may do in the patient's finances. */
enum class FinanceAccess { VIEW, EDIT, DENIED, UNKNOWN }

/**
 * The family user the app shows now and the account's access to its medical data ([accessType]).
 * Loaded by the family screens, it also tells whether the profile is the account's own ([isMy]),
 * the owner's ([isOwner]), and the account's access to the user's events, finances, doctors and
 * clinics, and chats.
 */
data class FamilyMember(
    val user: PatientProfile,
    val accessType: FamilyPolicyType = FamilyPolicyType.EDIT,
    val isMy: Boolean = false,
    val isOwner: Boolean = false,
    val eventsAccess: EventAccess = EventAccess.UNKNOWN,
    val financesAccess: FinanceAccess = FinanceAccess.UNKNOWN,
    val doctorsAndClinicsAccess: FamilyPolicyType? = null,
    val chatAccess: FamilyPolicyType? = null,
) {
    /** The relation is in force: the profile is not deleted. */
    val isConfirmed: Boolean get() = !user.isDeleted

    enum class EventAccess { VIEW, EDIT, DENIED, UNKNOWN }
}

/**
 * Loads the current family user as the server last gave it (FamilyUserModel); one the device has
 * not stored yet (the start's update of the users still under way) is asked of the server
 * ([updateUsers]).
 */
class FamilyUserAccess(
    private val realm: Lazy<Realm>,
    private val userIdProvider: UserIdProvider,
    private val updateUsers: users.UpdateUsersAndClinicsUseCase? = null,
) {

    suspend fun loadFamilyUser(): Result<FamilyMember> = runCatching {
        val userId = userIdProvider.currentUserId()
        val model = checkNotNull(FamilyUserModel.findById(realm.value, userId) ?: updateUsers?.invoke()?.getOrNull()) { "No family user $userId" }
        val access = when (model.medicalDataAccessLevel) {
            "denied" -> FamilyPolicyType.DENIED
            "view" -> FamilyPolicyType.VIEW
            else -> FamilyPolicyType.EDIT
        }
        val person = model.profile
        FamilyMember(
            PatientProfile(
                id = model.id, avatar = model.avatar,
                firstName = person?.name, middleName = person?.patronymic, lastName = person?.surname,
            ),
            access,
            isMy = model.isMy,
            isOwner = model.isOwner,
            eventsAccess = mapEventAccess(model.eventsAccessLevel),
            financesAccess = mapFinanceAccess(model.financesAccessLevel),
            doctorsAndClinicsAccess = mapFamilyPolicyType(model.doctorsAndClinicsAccessLevel),
            chatAccess = mapFamilyPolicyType(model.chatAccessLevel),
        )
    }
}
