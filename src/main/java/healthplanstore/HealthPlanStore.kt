package healthplanstore

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import logging.Loggable
import me.ondoc.patient.core.navigation.Destination

/** The health plan's doctor: [notesAvailability] tells whether the doctor's notes can be read. */
data class PlanDoctor(val id: Long, val name: String, val position: String, val notesAvailability: NotesAvailability)

/** The patient's personal manager of the plan, whom the patient calls or writes to. */
@Parcelize
data class PlanManager(val id: Long, val name: String, val phone: String?) : Parcelable

/** What the health plan screen shows. */
sealed class ScreenState {
    /** No active plan: the welcome letter opens instead. */
    data object ScreenIdle : ScreenState()

    data object ScreenLoading : ScreenState()

    data object ScreenFailed : ScreenState()

    /** The active plan; [emcContact] is whom the referrals screen offers to contact. */
    data class ScreenLoaded(
        val doctor: PlanDoctor,
        val manager: PlanManager,
        val notes: NotesState,
        val goals: GoalsState,
        val referrals: ReferralsState,
        val emcContact: PlanManager?,
    ) : ScreenState()
}

sealed class NotesAvailability {
    data object NotesHidden : NotesAvailability()

    data class NotesVisible(val unreadCount: Int) : NotesAvailability()
}

/** The patient's notes on the body condition: none, a draft (saved at [NotesDraft.updatedAt]) or saved. */
sealed class NotesState {
    data object NotesEmpty : NotesState()

    sealed class NotesLoaded : NotesState() {
        data class NotesDraft(val updatedAt: String, val clickable: Boolean) : NotesLoaded()

        data object NotesSaved : NotesLoaded()
    }
}

sealed class GoalsState {
    data class GoalsAvailable(val dueDate: String, val overdue: Boolean, val isOwnProfile: Boolean) : GoalsState()

    data object GoalsEmpty : GoalsState()
}

/** [hasActive]: active referrals exist, [hasCompleted]: completed ones do. */
sealed class ReferralsState {
    data class ReferralsAvailable(val hasActive: Boolean, val hasCompleted: Boolean, val isOwnProfile: Boolean) : ReferralsState()

    data object ReferralsEmpty : ReferralsState()
}

/** A call the screen asks the phone to place: to [contactPhone] of the contact [id]. */
data class PhoneCallRequest(val id: Long, val contactPhone: String?)

sealed interface HealthPlanIntent {
    sealed interface HealthPlanAction : HealthPlanIntent {
        sealed interface HealthPlanClick : HealthPlanAction {
            data object ReloadClick : HealthPlanClick
            data object ResetClick : HealthPlanClick
            data object BackClick : HealthPlanClick
            data object ReferralsClick : HealthPlanClick
            data class DoctorProfileClick(val doctor: PlanDoctor) : HealthPlanClick
            data object GoalsClick : HealthPlanClick
            data class CallPhoneClick(val contact: PlanManager) : HealthPlanClick
            data object NotesClick : HealthPlanClick
            data object ManagerChatClick : HealthPlanClick
            data object BodyConditionClick : HealthPlanClick
            data object ScreenDestinationClick : HealthPlanClick
        }
    }
}

/** What the health plan's reducer asks of its screen. */
interface ScreenHost : Loggable {
    /** Loads the plan again. */
    fun reload()

    fun requestPhoneCall(request: PhoneCallRequest)

    /** Where the screen's own link leads. */
    fun screenDestination(): Destination
}
