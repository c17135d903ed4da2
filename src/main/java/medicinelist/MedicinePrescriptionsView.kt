package medicinelist

import me.ondoc.patient.data.models.vm.MedicinePrescriptionListViewModel
import mvp.ListView

/** The list of the patient's medicine prescriptions. */
interface MedicinePrescriptionsView : ListView<MedicinePrescriptionListViewModel> {
    fun openMedicineDetails(medicineId: Long, medRecordId: Long)

    fun setAddButtonVisible(canAdd: Boolean)

    /** The shown rows changed in place. */
    fun refreshList()
}
