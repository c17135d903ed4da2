package app.healthplan.state

import actions.CallAction
import actions.CustomChatAction
import java.time.Month

/* The health plan's state parts that HealthPlanMapper builds beside healthplanstore's states. */

typealias ScreenHost = healthplanstore.ScreenHost

/** The manager's buttons: the side one writes or calls, the main one calls. */
data class ActionBlock(val sideAction: CustomChatAction.CustomAction, val mainAction: CallAction)

/** The plan's directions: a plan not active yet, or this month's schedule. */
sealed class DirectionsView {
    data object Pending : DirectionsView()

    data object Draft : DirectionsView()

    sealed class Schedule : DirectionsView() {
        data class Empty(val month: Month) : Schedule()

        data class Upcoming(val month: Month, val upcomingCount: Int, val totalCount: Int) : Schedule()
    }
}

/** [Flag]'s value: the plan is a draft. */
sealed class PlanFlags {
    data object NoFlag : PlanFlags()

    data class Flag(val isDraft: Boolean) : PlanFlags()
}

/** The plan's people as the screen shows them. */
sealed class ProfileCard {
    data class DoctorSummary(
        val id: Long,
        val name: String,
        val address: String?,
        val position: String,
        val notesAvailability: healthplanstore.NotesAvailability,
    ) : ProfileCard()

    data class ManagerProfile(
        val id: Long,
        val name: String,
        val address: String?,
        val phone: String?,
        val actions: ActionBlock,
    ) : ProfileCard()
}

/** A failure the screen tells of. */
data class HealthPlanEffect(val reason: String)

sealed interface HealthPlanAction {
    sealed interface Internal : HealthPlanAction {
        /** The plan's load: the plan (none: not connected), the patient's first clinic and the goals. */
        sealed interface LoadEvent : Internal {
            data class Loaded(
                val model: app.healthplan.domain.HealthPlanModel?,
                val clinic: clinic.ClinicModel2,
                val goals: app.healthplan.domain.GoalsData?,
            ) : LoadEvent

            data class Failed(val reason: String) : LoadEvent
        }
    }
}

/** Where the plan screen was opened from, as its view is logged. */
data class PlanOrigin(val source: String)

