/*
 * Carries out medicine operations by turning PatientEndpoints requests into Flowables, then hands
 * each stream to adapt. Most operations store the returned model through DentalCheckupRealmHelper
 * and then emit its id. The save step sits before the map to the id, so the model is stored by the
 * time a subscriber sees the id. Adding and editing a medicine also pass the saved id through
 * MedRecordMkbLinker.link with the given mkb model. Loading details joins three requests and may
 * issue a fourth one for access rights. The class keeps no state besides endpoints.
 */
package repository

import app.analytics.PreviousScreen
import app.analytics.toName
import io.reactivex.Flowable
import me.ondoc.data.models.CourseRequestModel
import me.ondoc.data.models.MedRecordAccessModel
import me.ondoc.data.models.MedRecordType
import me.ondoc.data.models.MedicamentSuggestionModel
import me.ondoc.data.models.MedicinePrescriptionModel
import me.ondoc.data.models.MedicineRequestModel
import me.ondoc.data.models.MkbModel
import me.ondoc.data.models.local.LocalMkbModel
import me.ondoc.data.wrappers.MedicinePrescriptionModelWrapper
import me.ondoc.data.wrappers.MedicinePrescriptionWrapperType
import me.ondoc.patient.data.PatientEndpoints
import me.ondoc.patient.data.models.MedicationActionBodyModel
import me.ondoc.patient.data.models.MedicationIntakeAction
import rxutils.Processor
import rxutils.adapt
import storage.DentalCheckupRealmHelper

class MedicineRepositoryImpl(
    val endpoints: PatientEndpoints
) : MedicineRepository {

    override fun addMedicine(medicine: MedicineRequestModel,
                             mkbModel: LocalMkbModel
    ): Flowable<Long> {
        // The saved response's id feeds MedRecordMkbLinker.link, and the stream emits whatever
        // Long that call emits, not the response id itself.
        return endpoints.addMedicine(medicine)
            .toFlowable()
            .map { it.apply { DentalCheckupRealmHelper.save(this) }.id }
            .flatMap { medicalRecordId -> MedRecordMkbLinker.link(endpoints, mkbModel, MedRecordType.MEDICINE, medicalRecordId) }
            .map { medicalRecordId -> medicalRecordId }
            .adapt()
    }

    override fun performMedicationAction(action: MedicationIntakeAction,
                                         medicineId: Long,
                                         timeId: Long,
                                         analyticsScreen: PreviousScreen?
    ): Flowable<Long> {
        return sendMedicationAction(action, medicineId, timeId, analyticsScreen)
            .doOnNext { DentalCheckupRealmHelper.save(it) }
            .map { it.id }
            .adapt()
    }

    /**
     * Picks the endpoint by action. TAKE and DELETE send the screen name in a
     * MedicationActionBodyModel, or a null body when analyticsScreen or its name is null. Every
     * other action goes to skipMedication and sends no screen.
     */
    fun sendMedicationAction(action: MedicationIntakeAction,
                             medicineId: Long,
                             timeId: Long,
                             analyticsScreen: PreviousScreen?
    ): Flowable<MedicinePrescriptionModel> {
        return when (action) {
            MedicationIntakeAction.TAKE -> endpoints.takeMedication(medicineId, timeId, analyticsScreen?.toName()?.let { MedicationActionBodyModel(it) })
            MedicationIntakeAction.DELETE -> endpoints.deleteMedication(medicineId, timeId, analyticsScreen?.toName()?.let { MedicationActionBodyModel(it) })
            else -> endpoints.skipMedication(medicineId, timeId)
        }.toFlowable()
    }

    override fun postponeMedication(medicineId: Long,
                                    seconds: Int,
                                    timeId: Long,
                                    analyticsScreen: PreviousScreen?
    ): Flowable<Long> {
        // Unlike the intake actions, the screen name goes as a plain string, and it is null when
        // there is no screen.
        return endpoints.postponeMedication(medicineId, seconds, timeId, analyticsScreen?.toName())
            .toFlowable()
            .doOnNext { DentalCheckupRealmHelper.save(it) }
            .map { it.id }
            .adapt()
    }

    override fun loadMedicineDetails(medicineId: Long,
                                     medRecordId: Long,
                                     previousScreen: PreviousScreen?
    ): Flowable<Long> {
        val details = endpoints.getMedicineDetails(medicineId, previousScreen?.toName()).toFlowable()
        // When the mkb request completes with no item, an empty MkbModel stands in so that the zip
        // still fires.
        val mkb = endpoints.getMedRecordMkb(MedRecordType.MEDICINE.toType(), medicineId).toFlowable().defaultIfEmpty(MkbModel())
        // A failed access request yields an empty MedRecordAccessModel instead of failing the
        // whole load, but a failed details request still fails it.
        val access = endpoints.getMedAccessRights(medRecordId).onErrorReturnItem(MedRecordAccessModel()).toFlowable()

        // zip emits once all three sources have emitted. The access is tagged with medRecordId and
        // saved even when medRecordId is 0 or below, before the fallback further down.
        return Flowable.zip(details, mkb, access, { d, m, a ->
            d.mkb = m
            a.id = medRecordId

            DentalCheckupRealmHelper.save(a)
            return@zip d.apply {
                this.access = a
            }
        })
            .flatMap { t ->
                // Above 0 the access loaded by medRecordId is kept; otherwise it is reloaded by the prescription's own record id
                if (medRecordId > 0) {
                    return@flatMap Flowable.just(t)
                }
                // Example: with medRecordId 0 and a prescription whose medicalRecordId is 42,
                // access is fetched for 42 and saved with id 42. A null medicalRecordId becomes 0.
                val medicalRecordId = t.medicalRecordId ?: 0L
                return@flatMap endpoints.getMedAccessRights(medicalRecordId)
                    .toFlowable()
                    .onErrorReturn { MedRecordAccessModel() }
                    .map { rights ->
                        rights.id = medicalRecordId
                        DentalCheckupRealmHelper.save(rights)
                        t.apply { this.access = rights }
                    }
            }
            .doOnNext { DentalCheckupRealmHelper.save(it).apply { it.files?.forEach { DentalCheckupRealmHelper.save(it) } } }
            .map { it.id }
            .adapt()
    }

    override fun updateCourse(medicineId: Long,
                              course: CourseRequestModel,
                              mkbModel: LocalMkbModel
    ): Flowable<Long> {
        // Saves the updated course response before emitting its id.
        return endpoints.updateCourse(medicineId, course)
            .toFlowable()
            .map { it.apply { DentalCheckupRealmHelper.save(this) } }
            .map { it.id }
            .adapt()
    }

    override fun updateMedicine(medicineId: Long,
                                medicine: MedicineRequestModel,
                                mkbModel: LocalMkbModel
    ): Flowable<Long> {
        // Saves the response, then links mkbModel under the response id. The value emitted is
        // whatever the link call emits.
        return endpoints.updateMedicine(medicineId, medicine)
            .toFlowable()
            .map { it.apply { DentalCheckupRealmHelper.save(this) } }
            .flatMap { model -> MedRecordMkbLinker.link(endpoints, mkbModel, MedRecordType.MEDICINE, model.id) }
            .map { model -> model }
            .adapt()
    }

    override fun countPrescriptions(withOffset: Boolean, status: MedicinePrescriptionWrapperType, query: String?): Flowable<Int> {
        // Each page from Processor.page is paired with its own response, so pageCounts can tell
        // which page a response belongs to. The stream emits the size of what pageCounts returns.
        return Processor.page(withOffset, MedicinePrescriptionModelWrapper.Companion, status)
            .flatMap { page -> Flowable.zip(Flowable.just(page), endpoints.getMedicinePrescriptions(page, status.toType(), query).toFlowable()) { t1, t2 -> Pair(t1, t2) } }
            .let { Processor.pageCounts(it, MedicinePrescriptionModelWrapper.Companion, status) }
            .map { it.size }
            .adapt()
    }

    override fun searchMedicamentSuggestions(query: String): Flowable<List<MedicamentSuggestionModel>> {
        // The values 20 and 0 are fixed, so only query varies between searches. The suggestions
        // are returned as they come, and nothing is saved.
        return endpoints.getMedicamentSuggestions(20, 0, query)
            .toFlowable()
            .adapt()
    }

    override fun addNewMedication(medicineId: Long, dose: Float, hours: Int, minutes: Int, date: String?): Flowable<Long> {
        // Saves the new intake model before emitting its id.
        return endpoints.addNewMedication(medicineId, dose, hours, minutes, date)
            .toFlowable()
            .doOnNext { DentalCheckupRealmHelper.save(it) }
            .map { it.id }
            .adapt()
    }

    override fun changeReactionOnMedicament(medicineId: Long, reaction: String): Flowable<Long> {
        // Saves the model carrying the new reaction before emitting its id.
        return endpoints.changeReactionOnMedicament(medicineId, reaction)
            .toFlowable()
            .doOnNext { DentalCheckupRealmHelper.save(it) }
            .map { it.id }
            .adapt()
    }

    override fun deleteMedicine(medicineId: Long): Flowable<Unit> {
        // The endpoint signals only completion, so toSingleDefault supplies a single Unit item to
        // emit. Nothing is removed from local storage here.
        return endpoints.deleteMedicine(medicineId)
            .toSingleDefault(Unit).toFlowable()
            .map { }
            .adapt()
    }

    companion object
}
