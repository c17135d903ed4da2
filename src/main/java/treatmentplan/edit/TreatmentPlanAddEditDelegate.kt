/*
 * Keeps the plan being filled in as mutable state: a LocalTreatmentPlanModel plus the names of the
 * picked clinics and doctors, the diagnosis code and the files. viewIsReady either loads a stored
 * plan into that state or redraws it with showAll. The on… and set… methods change single fields
 * as the user edits, and onApplyClicked sends the whole state to be created or updated. A single
 * loading flag tells the shared onRequestError and onComplete whether the running request is the
 * load or the save.
 */
package treatmentplan.edit

import garnezo.MedDataIdSetter
import io.reactivex.Flowable
import me.ondoc.data.models.FileModel
import me.ondoc.data.models.TreatmentPlanModel
import me.ondoc.data.models.TreatmentPlanType
import me.ondoc.data.models.local.LocalFileModel
import me.ondoc.data.models.local.LocalMkbModel
import me.ondoc.data.models.local.LocalTreatmentPlanModel
import me.ondoc.patient.data.PatientEndpoints
import mvp.toRequest
import org.koin.mp.KoinPlatform
import presentation.BasePresenter
import processing.ActionProcessor
import repository.AppRouter
import treatmentplan.contract.TreatmentPlanEditView

/**
 * Fills in a treatment plan: a new one (id -1) is created on apply; a stored one is loaded from
 * the server on first start and updated on apply. Names of the picked clinics and doctors are kept
 * to show them again.
 */
class TreatmentPlanAddEditDelegate<V>(
    private val usecases: AppRouter,
    processor: ActionProcessor,
) : BasePresenter<V, Any>(processor), MedDataIdSetter {

    /**
     * -1 marks a new plan; for a stored plan, setMedicalDataId has to set the id before
     * viewIsReady.
     */
    private var planId = -1L
    private var type = TreatmentPlanType.CONSULTATION
    private val plan = LocalTreatmentPlanModel(type = type.value)
    private var mkb = LocalMkbModel()
    private var issuerClinicName: String? = null
    /**
     * The issuing doctor's name, surname and patronymic, kept only for display; the plan itself
     * holds only the id.
     */
    private var issuerDoctor: Triple<String, String, String?>? = null
    private var clinicName: String? = null
    private var doctor: Triple<String, String, String?>? = null
    /**
     * Converted copies of the attached files; their ids become plan.fileIds only when the plan is
     * applied.
     */
    private val files = ArrayList<LocalFileModel>()
    /** Whether the running request loads the plan (else it saves it). */
    private var loading = false

    private val screen: TreatmentPlanEditView? get() = view as? TreatmentPlanEditView

    override fun setMedicalDataId(medicalDataId: Long) {
        planId = medicalDataId
    }

    override fun viewIsReady(isFirstStart: Boolean) {
        super.viewIsReady(isFirstStart)
        // A new plan has nothing to delete.
        if (planId == -1L) screen?.hideDeleteButton()
        // The load runs only on the first start; later starts redraw the state already held, so
        // the user's edits survive.
        if (isFirstStart && planId != -1L) {
            loading = true
            val endpoints: PatientEndpoints = KoinPlatform.getKoin().get()
            // take runs inside map, so the fields are filled before onComplete calls showAll; the
            // mapped value is Unit, which onNext ignores.
            addRequest(toRequest(endpoints.getTreatmentPlan(planId).toFlowable().map { take(it) }, this))
        } else {
            showAll()
        }
    }

    private fun take(model: TreatmentPlanModel) {
        type = TreatmentPlanType.of(model.type)
        plan.type = type.value
        plan.name = model.title
        plan.about = model.about
        plan.expiredTime = model.expiredTime
        plan.issuerClinicId = model.issuerClinic?.id
        issuerClinicName = model.issuerClinic?.name
        plan.issuerDoctorId = model.issuerDoctor?.id
        issuerDoctor = model.issuerDoctor?.let { Triple(it.name.orEmpty(), it.surname.orEmpty(), it.patronymic) }
        plan.clinicId = model.clinic?.id
        clinicName = model.clinic?.name
        plan.doctorId = model.doctor?.id
        doctor = model.doctor?.let { Triple(it.name.orEmpty(), it.surname.orEmpty(), it.patronymic) }
        // A plan with no code on the server gets id -1 and no title.
        mkb = LocalMkbModel(model.mkb?.id ?: -1L, model.mkb?.title)
        plan.diagnosis = model.diagnosis
        plan.purpose = model.purpose
        plan.recommendations = model.recommendations
        files.clear()
        // The list is cleared first, so the loaded files replace any already held.
        model.files?.forEach { files.add(LocalFileModel(it)) }
    }

    override fun onNext(result: Any) {
        // Only the save emits a Long, which is the stored id; the load's Unit passes by.
        if (result is Long) {
            screen?.onTreatmentPlanSaved(result)
            // Creation is logged only for a plan that started out new.
            if (planId == -1L) screen?.logTreatmentPlanCreated()
        }
    }

    override fun onRequestError(error: Throwable) {
        // Clearing the flag here means a later save's error goes to onSubmitStateChanged.
        if (loading) {
            loading = false
            screen?.onError(error)
        } else {
            screen?.onSubmitStateChanged(false, error)
        }
    }

    override fun onComplete() {
        super.onComplete()
        // After a load, the filled fields are drawn; after a save, the end of submitting is
        // reported.
        if (loading) {
            loading = false
            showAll()
        } else {
            screen?.onSubmitStateChanged(false, null)
        }
    }

    private fun showAll() {
        // Does nothing when no view is bound.
        val view = screen ?: return
        view.setTreatmentPlanType(type)
        view.setName(plan.name)
        view.setAbout(plan.about)
        view.setDate(plan.expiredTime)
        // Each picked clinic or doctor is shown by name, and its field is cleared when none is
        // picked.
        if (issuerClinicName != null) view.setIssuerClinicName(issuerClinicName) else view.clearIssuerClinic()
        issuerDoctor?.let { view.setIssuerDoctorName(it.first, it.second, it.third) } ?: view.clearIssuerDoctor()
        if (clinicName != null) view.setTargetClinicName(clinicName) else view.clearTargetClinic()
        doctor?.let { view.setTargetDoctorName(it.first, it.second, it.third) } ?: view.clearTargetDoctor()
        view.setSilentMkb(mkb.mkbName)
        view.setDiagnosis(plan.diagnosis)
        view.setPurpose(plan.purpose)
        view.setRecommendations(plan.recommendations)
        view.setFiles(files)
    }

    fun onTypeSelected(value: String) {
        type = TreatmentPlanType.of(value)
        plan.type = type.value
        screen?.setTreatmentPlanType(type)
    }

    /** A consultation's name is a specialization, a diagnostics' a direction: each is searched. */
    fun onNameClicked() {
        // Other plan types open no search.
        when (type) {
            TreatmentPlanType.CONSULTATION -> screen?.openSpecializationSearch()
            TreatmentPlanType.DIAGNOSTICS -> screen?.openDirectionSearch()
            else -> {}
        }
    }

    /**
     * Only the name is stored; the specialization's id is not kept.
     */
    fun onSpecializationSelected(id: Long, name: String) {
        plan.name = name
        screen?.setName(name)
    }

    fun onDirectionSelected(id: Long, name: String) {
        plan.name = name
        screen?.setName(name)
    }

    fun onDateClicked() {
        screen?.pickDate(plan.expiredTime)
    }

    fun onDateSet(time: Long) {
        plan.expiredTime = time
        screen?.setDate(time)
    }

    fun onSuggestionSelected(id: Long, title: String?) {
        // The picked code's id and title are sent with the plan on apply.
        mkb = LocalMkbModel(id, title)
    }

    /** A new search drops the code picked before. */
    fun onMkbSearchStarted() {
        mkb = LocalMkbModel()
    }

    /**
     * The id goes into the plan, and the name is kept so that showAll can show it again.
     */
    fun onIssuerClinicPicked(clinic: Pair<Long, String>) {
        plan.issuerClinicId = clinic.first
        issuerClinicName = clinic.second
        screen?.setIssuerClinicName(clinic.second)
    }

    fun onTargetClinicPicked(clinic: Pair<Long, String>) {
        plan.clinicId = clinic.first
        clinicName = clinic.second
        screen?.setTargetClinicName(clinic.second)
    }

    /** [picked] is the doctor's id and name, surname and patronymic. */
    fun onIssuerDoctorPicked(picked: Pair<Long, Triple<String, String, String?>>) {
        plan.issuerDoctorId = picked.first
        issuerDoctor = picked.second
        screen?.setIssuerDoctorName(picked.second.first, picked.second.second, picked.second.third)
    }

    fun onTargetDoctorPicked(picked: Pair<Long, Triple<String, String, String?>>) {
        plan.doctorId = picked.first
        doctor = picked.second
        screen?.setTargetDoctorName(picked.second.first, picked.second.second, picked.second.third)
    }

    /**
     * Clears the issuer clinic: its id, its name and the shown field.
     */
    fun onIssuerClinicClicked() {
        plan.issuerClinicId = null
        issuerClinicName = null
        screen?.clearIssuerClinic()
    }

    fun onIssuerDoctorClicked() {
        plan.issuerDoctorId = null
        issuerDoctor = null
        screen?.clearIssuerDoctor()
    }

    fun onTargetClinicClicked() {
        plan.clinicId = null
        clinicName = null
        screen?.clearTargetClinic()
    }

    fun onTargetDoctorClicked() {
        plan.doctorId = null
        doctor = null
        screen?.clearTargetDoctor()
    }

    /** The plan sends the patient to the clinic and doctor that issued it. */
    fun onCoincidesClicked() {
        plan.clinicId = plan.issuerClinicId
        clinicName = issuerClinicName
        plan.doctorId = plan.issuerDoctorId
        doctor = issuerDoctor
        // showAll redraws both target fields from the copied values, so when the issuer has no
        // clinic or doctor, the target is cleared too.
        showAll()
    }

    fun onFileAdded(file: FileModel) {
        files.add(LocalFileModel(file))
        screen?.setFiles(files)
    }

    fun removeFile(id: Long) {
        // Removes every file with this id, including duplicates.
        files.removeAll { it.id == id }
        screen?.setFiles(files)
    }

    fun openFile(id: Long) {
        // The viewer gets the ids of all attached files in list order and opens at the tapped one.
        screen?.onSelectedImagesReady(files.map { it.id }.toLongArray(), id)
    }

    fun setNameText(text: String) {
        // Typed text is only stored, not sent back to the view, which already shows it.
        plan.name = text
    }

    fun setAbout(text: String) {
        plan.about = text
    }

    fun setDiagnosis(text: String) {
        plan.diagnosis = text
    }

    fun setPurpose(text: String) {
        plan.purpose = text
    }

    fun setRecommendations(text: String) {
        plan.recommendations = text
    }

    /** Sends the plan: created when new, else updated; the stored id comes back. */
    fun onApplyClicked() {
        // The file ids are written only here, so the plan that is sent matches the current list.
        plan.fileIds = files.map { it.id }
        screen?.onSubmitStateChanged(true, null)
        // A planId of -1 selects create and any other id selects update; both yield the stored id.
        val request: Flowable<Long> = if (planId == -1L) usecases.createTreatmentPlan(plan, mkb)
        else usecases.updateTreatmentPlan(planId, plan, mkb)
        // The Long is widened to Any to fit the presenter's result type, and it arrives in onNext.
        addRequest(toRequest(request.map<Any> { it }, this))
    }
}
