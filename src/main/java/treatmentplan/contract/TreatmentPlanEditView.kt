package treatmentplan.contract

import me.ondoc.data.models.TreatmentPlanType
import me.ondoc.data.models.local.LocalFileModel

/** The treatment plan's add/edit screen, as its delegates fill it in and report their progress. */
interface TreatmentPlanEditView {
    fun setTreatmentPlanType(type: TreatmentPlanType)
    fun setIssuerClinicName(name: String?)
    fun clearIssuerClinic()
    fun setIssuerDoctorName(name: String?, surname: String?, patronymic: String?)
    fun clearIssuerDoctor()
    fun setTargetClinicName(name: String?)
    fun clearTargetClinic()
    fun setTargetDoctorName(name: String?, surname: String?, patronymic: String?)
    fun clearTargetDoctor()
    fun setName(name: String?)
    fun setAbout(about: String?)
    fun setDate(dateTime: Long?)
    fun setDiagnosis(diagnosis: String?)
    fun setPurpose(purpose: String?)
    fun setRecommendations(recommendations: String?)
    fun setSilentMkb(mkb: String?)
    fun setFiles(files: List<LocalFileModel>?)
    fun hideDeleteButton()
    fun onError(error: Throwable)
    /** The delete's progress; its end without an error closes the screen. */
    fun onSaveStateChanged(inProgress: Boolean, error: Throwable?)
    /** The save's progress; its end without an error closes the screen. */
    fun onSubmitStateChanged(inProgress: Boolean, error: Throwable?)
    fun onTreatmentPlanSaved(result: Long)
    fun logTreatmentPlanCreated()
    fun pickDate(time: Long?)
    fun openSpecializationSearch()
    fun openDirectionSearch()
    fun onSelectedImagesReady(ids: LongArray, selectedId: Long)
}
