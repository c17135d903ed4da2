/*
 * Declares screen operations for a list of GarneZoRecordViewModel items: record-type filters,
 * selection, highlighting, empty state, and navigation to record details, record creation, or a
 * clinic's records.
 */
package garneZo

import me.ondoc.data.models.MedRecordType
import me.ondoc.patient.data.models.vm.GarneZoRecordViewModel
import presentation.ItemsView

interface GarneZoRecordView : ItemsView<GarneZoRecordViewModel> {
    fun showRecordType(type: MedRecordType)
    fun setAddEnabled(canAdd: Boolean)
    fun highlightPosition(position: Int)
    fun showEmptyState()
    fun showFilters(filters: List<MedRecordType>)
    fun openRecordDetails(medicalDataId: Long, medicalRecordId: Long, medRecordType: MedRecordType)
    fun openRecordCreation(type: MedRecordType)
    fun showSelectedRecords(selectedItems: HashMap<Long, MedRecordType>)
    fun showClinicRecords(clinicId: Long)
}
