package healthplanstore

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import logging.Loggable
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.platform.config.JsonConfig
import app.healthplan.state.ActionBlock
import app.healthplan.state.DirectionsView
import app.healthplan.state.HealthPlanEffect
import app.healthplan.state.PlanFlags
import app.healthplan.state.PlanOrigin
import app.healthplan.state.ProfileCard
import app.referral.PlanReferral

/** The patient's personal manager of the plan, whom the patient calls or writes to. */
@Parcelize
data class PlanManager(val id: Long, val name: String, val phone: String?) : Parcelable

/** What the health plan screen shows. */
sealed class ScreenState {
    /** No active plan: the welcome letter opens instead. */
    data object ScreenIdle : ScreenState()

    /** Loading, or no plan connected: the referral's event ([feed]) and the clinic's buttons ([actions]). */
    data class ScreenLoading(val feed: FeedState = FeedState.Empty, val actions: ActionBlock? = null) : ScreenState()

    data object ScreenFailed : ScreenState()

    /** The active plan (or one not active yet, by its [directions]). */
    data class ScreenLoaded(
        val directions: DirectionsView,
        val manager: ProfileCard.ManagerProfile,
        val doctor: ProfileCard.DoctorSummary,
        val notes: NotesState,
        val goals: GoalsState,
        val referrals: ReferralsState,
        val flags: PlanFlags,
        val clinic: PlanReferral,
    ) : ScreenState() {
        /** Whom the referrals screen offers to contact: the manager. */
        val emcContact: PlanManager get() = PlanManager(manager.id, manager.name, manager.phone)
    }

    /** The referral's event shown while no plan is connected. */
    sealed class FeedState {
        data object Disabled : FeedState()

        data object Empty : FeedState()

        data class Available(val item: feedmodel.FeedItem) : FeedState()
    }
}

sealed class NotesAvailability {
    data object NotesHidden : NotesAvailability()

    data class NotesVisible(val unreadCount: Int) : NotesAvailability()
}

/** The patient's notes on the body condition: none, a draft (saved at [NotesDraft.updatedAt]) or saved. */
sealed class NotesState {
    data object NotesEmpty : NotesState()

    sealed class NotesLoaded : NotesState() {
        data class NotesDraft(val updatedAt: String, val draft: String? = null, val clickable: Boolean = true) : NotesLoaded()

        data object NotesSaved : NotesLoaded()
    }
}

sealed class GoalsState {
    data class GoalsAvailable(val dueDate: String, val overdue: Boolean, val isOwnProfile: Boolean = true) : GoalsState()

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
            data class DoctorProfileClick(val doctor: ProfileCard.DoctorSummary) : HealthPlanClick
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

    val jsonConfig: JsonConfig

    fun navigate(destination: Destination)

    /** Where the screen was opened from. */
    fun origin(): PlanOrigin

    /** Tells the screen of a failure. */
    fun post(effect: HealthPlanEffect)
}
