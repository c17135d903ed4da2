package gv

import me.ondoc.data.models.local.LocalFileModel
import me.ondoc.data.models.local.LocalGarneZoRecordModel

/** The consultation edit screen as [ConsultationAddEditDelegate] fills it. */
interface ConsultationCallbacks {
    fun setDateText(date: Long?)
    fun showDatePicker(time: Long?)
    fun setClinicName(name: String?)
    fun clearClinic()
    fun setDoctorName(name: String?, surname: String?, patronymic: String?)
    fun clearDoctor()
    fun setSpecializationName(specializationName: String?)
    fun clearSpecialization()
    fun openDoctorSpecializationSearch(doctorId: Long)
    fun setMkbName(mkbName: String?)
    fun setDiagnosis(diagnosis: String?)
    fun setComplaints(complaints: String?)
    fun setObjectively(objectively: String?)
    fun setRecommendations(recommendations: String?)
    fun setCaseHistory(caseHistory: String?)
    fun setImages(images: List<LocalFileModel>?)
    fun openImageViewer(ids: LongArray, selectedId: Long)
    fun setConnectionsAddable(canAdd: Boolean)
    fun setMedicamentsAddable(canAdd: Boolean)
    fun setConnections(connections: List<LocalGarneZoRecordModel>)
    fun setMedicineConnections(connections: List<LocalGarneZoRecordModel>)
    fun updateDeleteButton()
    /** A save's progress; a save ended without [error] is done. */
    fun onSaveProgress(isInProgress: Boolean, error: Throwable?)
    /** The save was refused before sending: [type] names why ("doctor_empty"). */
    fun onErrorType(type: String)
}
