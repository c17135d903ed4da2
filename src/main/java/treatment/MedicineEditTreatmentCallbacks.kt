package treatment

/** A medicine screen whose fields beyond the medicine show only for the patient's own course. */
interface MedicineEditTreatmentCallbacks {
    fun showExtraFields(isVisible: Boolean)
}
