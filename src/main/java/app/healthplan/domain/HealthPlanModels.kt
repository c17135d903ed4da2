package app.healthplan.domain

import appointments.AppointmentModel
import java.time.ZonedDateTime

/* The patient's health plan as HealthPlanMapper reads it. */

/** The plan in force, with the one awaiting confirmation and the draft; [referral] while none is. */
data class HealthPlanModel(
    val activePlan: ActivePlan? = null,
    val pendingPlan: PendingPlan? = null,
    val draftPlan: DraftPlan? = null,
    val feedUnavailable: Boolean = false,
    val referral: Referral? = null,
) {
    /** The referral's event that shows while no plan is in force. */
    data class Referral(val appointment: AppointmentModel?)
}

/** The plan's personal manager. */
data class PeldeNiaPresenter(
    val id: Long,
    val firstName: String,
    val lastName: String,
    val middleName: String? = null,
    val phone: String? = null,
    val addressLine: String? = null,
    val addressDetails: Long? = null,
)

/** The plan's doctor, with [specialties]. */
data class PatientProfileMapper(
    val id: Long,
    val surname: String,
    val firstName: String,
    val middleName: String? = null,
    val specialties: List<Specialty> = emptyList(),
    val addressLine: String? = null,
    val addressDetails: Long? = null,
) {
    data class Specialty(val name: String)
}

data class ActivePlan(
    val personalManager: PeldeNiaPresenter,
    val doctor: PatientProfileMapper,
    val upcomingCount: Int = 0,
    val totalCount: Int = 0,
    val unreadNotesCount: Int = 0,
    val notesSavedAt: ZonedDateTime? = null,
    val notesDraft: String? = null,
    val goal: Goal? = null,
    val referralCount: Int = 0,
    val referralDeclined: Boolean = false,
    val referralExpired: Boolean = false,
) {
    data class Goal(val dueAt: ZonedDateTime?, val overdue: Boolean?)
}

data class PendingPlan(val planId: Long, val manager: PeldeNiaPresenter, val doctor: PatientProfileMapper)

data class DraftPlan(val planId: Long, val manager: PeldeNiaPresenter, val doctor: PatientProfileMapper)

/** The plan's goals by their state. */
data class GoalsData(val active: List<Long>, val completed: List<Long>, val archived: List<Long>)
