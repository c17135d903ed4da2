package intake

import me.ondoc.patient.data.models.MedicamentUnit
import me.ondoc.patient.data.models.MedicationStatus

/** A screen where the patient marks a prescription's intakes. */
interface MedicationIntakeView {
    fun showAddMedicationDialog(dose: Float, unit: MedicamentUnit)

    fun showNotifyLaterDialog(timeId: Long)

    fun showIntakeDialog(currentIntakeStatus: MedicationStatus, timeId: Long)

    fun showProgressAndError(isInProgress: Boolean, error: Throwable?)

    /** The prescriptions changed on the server. */
    fun refreshData()
}
