package app.healthplan

import app.healthplan.domain.ActivePlan
import app.healthplan.domain.DraftPlan
import app.healthplan.domain.HealthPlanModel
import app.healthplan.domain.PatientProfileMapper
import app.healthplan.domain.PeldeNiaPresenter
import app.healthplan.domain.PendingPlan
import app.healthplan.state.HealthPlanAction.Internal.LoadEvent
import clinic.ClinicModel2
import health.strategy.models.HealthStrategyParticipation
import java.time.LocalDate
import java.time.ZoneId
import java.time.ZonedDateTime

/* The server's health strategy answer as HealthPlanMapper's load event reads it. */

/**
 * The plan's load: the plan by its status (none: not connected), its clinic (the answer names its
 * id only), the goals of an active plan.
 */
internal fun HealthStrategyParticipation.toLoadEvent(zoneId: ZoneId): LoadEvent.Loaded {
    val manager = manager?.toManager()
    val doctor = doctor?.toDoctor()
    val plan = if (manager != null && doctor != null) {
        when {
            status == "active" -> HealthPlanModel(activePlan = toActivePlan(manager, doctor, zoneId))
            status == "pending" && planId != null -> HealthPlanModel(pendingPlan = PendingPlan(planId, manager, doctor))
            status == "draft" && planId != null -> HealthPlanModel(draftPlan = DraftPlan(planId, manager, doctor))
            else -> null
        }
    } else {
        null
    }
    // The answer names no goals (the goals' own endpoint lists them): the plan shows none.
    return LoadEvent.Loaded(plan, ClinicModel2(clinicId ?: 0), null)
}

/** The answer counts the referrals, not the visits: no visits to come are shown. */
private fun HealthStrategyParticipation.toActivePlan(manager: PeldeNiaPresenter, doctor: PatientProfileMapper, zoneId: ZoneId) = ActivePlan(
    personalManager = manager,
    doctor = doctor,
    unreadNotesCount = this.doctor?.unreadNotesCount ?: 0,
    notesSavedAt = notesDraftUpdatedAt?.let { date(it, zoneId) },
    goal = goalsDueDate?.let { ActivePlan.Goal(date(it, zoneId), goalsOverdue) },
    referralCount = activeReferrals + completedReferrals,
)

/** The whole name split: the first name, then the last. */
private fun HealthStrategyParticipation.Manager.toManager(): PeldeNiaPresenter {
    val parts = name.split(" ")
    return PeldeNiaPresenter(id, parts.first(), parts.drop(1).joinToString(" "), null, phone)
}

/** The whole name split (the first name, then the surname); the position as its specialty. */
private fun HealthStrategyParticipation.Doctor.toDoctor(): PatientProfileMapper {
    val parts = name.split(" ")
    return PatientProfileMapper(id, parts.drop(1).joinToString(" "), parts.first(), null, listOf(PatientProfileMapper.Specialty(position)))
}

/** A date the server writes as a day or a zoned time. */
private fun date(text: String, zoneId: ZoneId): ZonedDateTime =
    runCatching { ZonedDateTime.parse(text) }.getOrElse { LocalDate.parse(text).atStartOfDay(zoneId) }
