package treatmentplan.edit

/** The plan's edit screen, told the kind picked in [TreatmentPlanTypeDialog]. */
interface TreatmentPlanEditCallbacks {
    fun onTreatmentPlanTypeSelected(type: String)
}
