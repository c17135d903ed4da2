/*
 * Declares the medicine operations a screen can ask for: intake actions, postponing, loading
 * details, editing courses and prescriptions, counting prescriptions and searching medicaments.
 * Every call returns an RxJava Flowable. Most of them emit only the id of the record touched
 * rather than the model, so callers read the model from somewhere else. Two pairs of methods have
 * default bodies that forward to each other, so an implementation supplies one method of each
 * pair.
 */
package repository

import app.analytics.PreviousScreen
import io.reactivex.Flowable
import me.ondoc.data.models.CourseRequestModel
import me.ondoc.data.models.MedicamentSuggestionModel
import me.ondoc.data.models.MedicineRequestModel
import me.ondoc.data.models.local.LocalMkbModel
import me.ondoc.data.wrappers.MedicinePrescriptionWrapperType
import me.ondoc.patient.data.models.MedicationIntakeAction

interface MedicineRepository {
    fun performMedicationAction(action: MedicationIntakeAction, medicineId: Long, timeId: Long, analyticsScreen: PreviousScreen?): Flowable<Long>
    fun postponeMedication(medicineId: Long, seconds: Int, timeId: Long, analyticsScreen: PreviousScreen?): Flowable<Long>
    /**
     * MedicineRepositoryImpl overrides this method, so the default body of linkMedicineToRecord
     * reaches that code through this call.
     */
    fun loadMedicineDetails(medicineId: Long, medRecordId: Long, previousScreen: PreviousScreen?): Flowable<Long> = linkMedicineToRecord(medicineId, medRecordId, previousScreen)

    /** As [loadMedicineDetails]: the prescription loaded as the record [medRecordId] shows it. */
    fun linkMedicineToRecord(medicineId: Long, medRecordId: Long, previousScreen: PreviousScreen?): Flowable<Long> =
        loadMedicineDetails(medicineId, medRecordId, previousScreen)
    fun updateCourse(medicineId: Long, course: CourseRequestModel, mkbModel: LocalMkbModel): Flowable<Long>
    fun addMedicine(medicine: MedicineRequestModel, mkbModel: LocalMkbModel): Flowable<Long>
    fun updateMedicine(medicineId: Long, medicine: MedicineRequestModel, mkbModel: LocalMkbModel): Flowable<Long>
    /**
     * Emits Unit, because a deletion has no id to report.
     */
    fun deleteMedicine(medicineId: Long): Flowable<Unit>
    /**
     * Emits a count instead of an id, and its query may be null.
     */
    fun countPrescriptions(withOffset: Boolean, status: MedicinePrescriptionWrapperType, query: String?): Flowable<Int>
    /**
     * MedicineRepositoryImpl overrides this method, and searchMedicaments reaches that code
     * through its own default body.
     */
    fun searchMedicamentSuggestions(query: String): Flowable<List<MedicamentSuggestionModel>> = searchMedicaments(query)

    /** As [searchMedicamentSuggestions]. */
    fun searchMedicaments(query: String): Flowable<List<MedicamentSuggestionModel>> = searchMedicamentSuggestions(query)
    fun addNewMedication(medicineId: Long, dose: Float, hours: Int, minutes: Int, date: String?): Flowable<Long>
    fun changeReactionOnMedicament(medicineId: Long, reaction: String): Flowable<Long>
}
