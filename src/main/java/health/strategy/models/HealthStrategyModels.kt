package health.strategy.models

import healthplan.welcomeletter.WelcomeLetterModel

/**
 * The patient's part in the health plan: its [status] ("active", "pending": the welcome letter is
 * confirmed and the plan is being made, "draft": the letter waits to be confirmed, "none"), the
 * plan and clinic, the doctor and manager, and where the notes, goals and referrals stand.
 */
data class HealthStrategyParticipation(
    val status: String,
    val planId: Long? = null,
    val clinicId: Long? = null,
    val isOwnProfile: Boolean = true,
    val doctor: Doctor? = null,
    val manager: Manager? = null,
    val notesDraftUpdatedAt: String? = null,
    val notesSaved: Boolean = false,
    val goalsDueDate: String? = null,
    val goalsOverdue: Boolean = false,
    val activeReferrals: Int = 0,
    val completedReferrals: Int = 0,
    val welcomeLetter: WelcomeLetterModel? = null,
) {
    data class Doctor(val id: Long, val name: String, val position: String, val unreadNotesCount: Int = 0)

    data class Manager(val id: Long, val name: String, val phone: String? = null)
}

/** The plan's goals. */
class HealthStrategyGoals

/** A goal of the plan. */
class HealthStrategyGoal

/** A record of the medical card (the doctor's notes). */
class MedicalRecord
