package medication.ui

import me.ondoc.patient.data.models.MedicamentReactionType
import me.ondoc.patient.data.models.MedicationStatus
import me.ondoc.patient.data.models.vm.MedicinePrescriptionListViewModel

/** What a prescription's row reports: the row, its plus button, one of its intakes. */
interface MedicationCallbacks {
    fun onPrescriptionSelected(model: MedicinePrescriptionListViewModel)

    fun onIntakeClick(model: MedicinePrescriptionListViewModel)

    fun onIntakeStatusChanged(model: MedicinePrescriptionListViewModel, medicationTimeId: Long, medicationStatus: MedicationStatus)

    fun onReactionSelected(reaction: MedicamentReactionType)
}
