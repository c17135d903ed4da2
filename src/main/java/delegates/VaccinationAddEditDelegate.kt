/*
 * Holds one vaccination being added or edited and mirrors each change on a VaccinationEditView.
 * The id set through setMedicalDataId picks the path: -1 starts from an empty model and apply
 * creates it, while any other id copies the stored model from the Realm on first start and apply
 * updates it. Intake dates take two calls: setIntakeTime records which intake the picker is for,
 * and setIntakeDate writes the picked date into that intake. The model survives through getState
 * and restoreState.
 */
package delegates

import dates.toReadableFormat
import io.realm.Realm
import io.realm.f1_2
import java.util.Date
import java.util.HashMap
import me.ondoc.data.models.FileModel
import me.ondoc.data.models.VaccinationModel
import me.ondoc.data.models.local.LocalFileModel
import me.ondoc.data.models.local.LocalVaccinationModel
import me.ondoc.data.models.local.LocalVaccineIntakeModel
import processing.ActionProcessor
import repository.AppRouter
import session.ClinicSession
import vaccination.edit.VaccinationEditView

/**
 * Edits a vaccination: a new one (id -1) is created on save, a stored one is loaded from the
 * local store on first start and updated on save.
 */
class VaccinationAddEditDelegate<V>(
    private val usecases: AppRouter,
    processor: ActionProcessor,
) : SaveRecordDelegate<V>(processor) {

    /**
     * Closed in destroy; the first-start load reads from it.
     */
    private val realm: Realm by f1_2.c()

    /**
     * -1 means a new vaccination; it decides the load and whether apply creates or updates.
     */
    private var vaccinationId: Long = -1L
    private var vaccination = LocalVaccinationModel()
    /** The intake whose date is being picked. */
    private var pickedIntake: Int = -1

    /**
     * Null when the view is not a VaccinationEditView, and every call made through it is then
     * skipped.
     */
    private val screen: VaccinationEditView? get() = view as? VaccinationEditView

    override fun showProgress(isInProgress: Boolean, error: Throwable?) {
        screen?.showProgress(isInProgress, error)
    }

    override fun destroy() {
        realm.close()
        super.destroy()
    }

    /**
     * Adds the model to the base state under the companion key; restoreState reads it back.
     */
    override fun getState(): HashMap<String, Any?> = super.getState().apply {
        put(VACCINATION_OUT_STATE, vaccination)
    }

    override fun restoreState(state: Map<String, Any?>?) {
        // A missing or wrongly typed entry keeps the current model.
        super.restoreState(state)
        (state?.get(VACCINATION_OUT_STATE) as? LocalVaccinationModel)?.let { vaccination = it }
    }

    override fun setMedicalDataId(medicalDataId: Long) {
        vaccinationId = medicalDataId
    }

    override fun viewIsReady(isFirstStart: Boolean) {
        super.viewIsReady(isFirstStart)
        if (isFirstStart && vaccinationId != -1L) {
            // Only the first start loads, so a restored model is kept. If there is no stored
            // record, the empty model stays while vaccinationId keeps its value.
            vaccination = LocalVaccinationModel(VaccinationModel.findById(realm, vaccinationId) ?: return)
        }
    }

    override fun start() {
        super.start()
        val view = screen ?: return
        // Every start redraws the whole model: a null clinic shows create mode and a null doctor
        // shows the empty doctor row.
        with(vaccination) {
            view.showName(name)
            view.showReadableDate(date?.let { Date(it).toReadableFormat(ClinicSession.appTimeZone()) })
            if (clinicName == null) view.showCreateMode() else view.showClinicName(clinicName)
            if (doctorName == null) view.showEmptyDoctor() else view.showPatientName(doctorName, doctorSurname, doctorPatronymic)
            view.showIntakes(intakes)
            view.showFiles(files)
            // The delete button is hidden when the record can't be deleted.
            if (!canDelete) view.hideDeleteButton()
        }
    }

    fun setVaccinationName(name: String) {
        vaccination.name = name
    }

    fun setIntakesMultiplicity(multiplicity: String) {
        vaccination.intakesMultiplicity = multiplicity
    }

    fun pickVaccinationDate() {
        screen?.showVaccinationDate(vaccination.date)
    }

    fun setVaccinationDate(date: Long) {
        vaccination.date = date
        screen?.showReadableDate(Date(date).toReadableFormat(ClinicSession.appTimeZone()))
    }

    fun addIntake() {
        // An empty intake is appended and the whole list is redrawn.
        vaccination.intakes.add(LocalVaccineIntakeModel())
        screen?.showIntakes(vaccination.intakes)
    }

    fun removeIntakeAt(position: Int) {
        // A position outside the list is ignored.
        if (position !in vaccination.intakes.indices) return
        vaccination.intakes.removeAt(position)
        screen?.showIntakes(vaccination.intakes)
    }

    /** Opens the date picker for the intake at [position], on its [time]. */
    fun setIntakeTime(position: Int, time: Long?) {
        // Kept until the next call; setIntakeDate writes to this position.
        pickedIntake = position
        screen?.showDate(time)
    }

    fun setIntakeDate(date: Long) {
        // With no intake at that position, e.g. -1 before any pick, nothing changes, but the list
        // is still redrawn.
        vaccination.intakes.getOrNull(pickedIntake)?.time = date
        screen?.showIntakes(vaccination.intakes)
    }

    fun setClinic(clinic: Pair<Long, String>) {
        vaccination.clinicId = clinic.first
        vaccination.clinicName = clinic.second
        screen?.showClinicName(clinic.second)
    }

    fun clearClinic() {
        vaccination.clinicId = null
        vaccination.clinicName = null
        // Clearing the clinic shows create mode, as start does for a null clinic.
        screen?.showCreateMode()
    }

    /** [doctor] is the doctor's id and name, surname and patronymic. */
    fun setDoctor(doctor: Pair<Long, Triple<String, String, String?>>) {
        vaccination.doctorId = doctor.first
        vaccination.doctorName = doctor.second.first
        vaccination.doctorSurname = doctor.second.second
        vaccination.doctorPatronymic = doctor.second.third
        // The doctor goes to the screen in three parts; the patronymic may be null.
        screen?.showPatientName(vaccination.doctorName, vaccination.doctorSurname, vaccination.doctorPatronymic)
    }

    fun clearDoctor() {
        vaccination.doctorId = null
        vaccination.doctorName = null
        vaccination.doctorSurname = null
        vaccination.doctorPatronymic = null
        screen?.showEmptyDoctor()
    }

    /** New files go on top; a file without id or already attached is skipped. */
    fun addFile(file: FileModel) {
        val localFile = LocalFileModel(file)
        // Duplicates are judged by LocalFileModel's equality.
        if (localFile.id == -1L || vaccination.files.contains(localFile)) return
        // Index 0 puts the newest file first.
        vaccination.files.add(0, localFile)
        screen?.showFiles(vaccination.files)
    }

    fun removeFile(fileId: Long) {
        if (vaccination.files.removeAll { it.id == fileId }) screen?.showFiles(vaccination.files)
    }

    fun showFileSelection(fileId: Long) {
        // All attached ids go to the viewer with the tapped one; nothing opens when no file is
        // attached.
        val ids = vaccination.files.map { it.id }.toLongArray()
        if (ids.isNotEmpty()) screen?.showImages(ids, fileId)
    }

    /** Sends the vaccination: created when new, else updated. */
    fun apply() {
        // No field is checked before sending. -1 creates the vaccination, and any other id updates
        // it.
        startSave {
            if (vaccinationId == -1L) {
                usecases.saveVaccination(vaccination)
            } else {
                usecases.updateVaccination(vaccinationId, vaccination)
            }
        }
    }

    private companion object {
        /**
         * Key of the saved model in the map that getState builds.
         */
        const val VACCINATION_OUT_STATE = "VACCINATION_OUT_STATE"
    }
}
