package vb0

/** Whether the plan's screen adds a new plan or edits a stored one. */
enum class TreatmentPlanMode { Add, Edit }

/** The plan's screen: loading, its form in [Content.mode], or nothing to show. */
sealed interface TreatmentPlanState {
    data object Loading : TreatmentPlanState
    data class Content(val mode: TreatmentPlanMode) : TreatmentPlanState
    data object Empty : TreatmentPlanState
}
