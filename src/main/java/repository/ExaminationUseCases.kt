/*
 * Each examination use case wraps a new ExaminationStore made from the Koin-resolved
 * MedicalCardEndpoints. Create and edit send the examination as a field map together with the
 * linked ids, then store the examination the server answers in the default Realm. Delete clears
 * the local row only after the server's delete completes. Every result is a cold single-Unit
 * Flowable.
 */
package repository

import io.reactivex.Flowable
import io.reactivex.Single
import io.realm.Realm
import me.ondoc.data.models.ExaminationModel
import me.ondoc.data.models.local.LocalExaminationModel
import me.ondoc.patient.data.MedicalCardEndpoints
import org.koin.mp.KoinPlatform

/** The use cases of the medical card's examinations (part of [AppRouter]). */
interface ExaminationUseCases {

    fun saveExamination(examination: LocalExaminationModel, connections: List<Long>): Flowable<Unit> =
        examinations().saveExamination(examination, connections)

    fun updateExamination(examinationId: Long, examination: LocalExaminationModel, connections: List<Long>): Flowable<Unit> =
        examinations().updateExamination(examinationId, examination, connections)

    fun deleteExamination(examinationId: Long): Flowable<Unit> = examinations().deleteExamination(examinationId)
}

/**
 * A new store is built per call, and Koin must already be started or the lookup fails.
 */
private fun examinations() = ExaminationStore(KoinPlatform.getKoin().get())

/**
 * Sends the patient's examinations to the server and keeps what it answers in the local store,
 * where the screens read them; a deleted examination leaves the store too.
 */
class ExaminationStore(private val endpoints: MedicalCardEndpoints) {

    // connections is sent as treatmentPlanIds, while the model's own links go separately under
    // links.
    fun saveExamination(examination: LocalExaminationModel, connections: List<Long>): Flowable<Unit> =
        endpoints.createExamination(examination.toBody(connections)).keep()

    fun updateExamination(examinationId: Long, examination: LocalExaminationModel, connections: List<Long>): Flowable<Unit> =
        endpoints.editExamination(examinationId, examination.toBody(connections)).keep()

    // Runs only after the server's delete completes. Zero matching rows is not an error, so
    // deleting an id never stored locally still succeeds.
    fun deleteExamination(examinationId: Long): Flowable<Unit> = endpoints.deleteExamination(examinationId).andThen(Single.fromCallable {
        Realm.getDefaultInstance().use { realm ->
            realm.executeTransaction { it.where(ExaminationModel::class.java).equalTo("id", examinationId).findAll().deleteAllFromRealm() }
        }
    }).toFlowable()

    private fun LocalExaminationModel.toBody(connections: List<Long>): Map<String, Any?> = mapOf(
        "title" to title, "date" to date, "clinicId" to clinicId, "clinicName" to clinicName,
        "doctorId" to doctorId, "doctorName" to doctorName, "doctorSurname" to doctorSurname,
        "doctorPatronymic" to doctorPatronymic, "medicalDirectionId" to medicalDirectionId,
        "medicalDirectionName" to medicalDirectionName, "mkbId" to mkbId, "mkbName" to mkbName,
        "diagnosis" to diagnosis, "complaints" to complaints, "caseHistory" to caseHistory,
        "conclusion" to conclusion, "recommendations" to recommendations, "links" to links,
        "fileIds" to files.map { it.id }, "treatmentPlanIds" to connections,
    )

    // Overwrites any stored row with the same primary key, so an edit replaces the row rather than
    // adding another. The transaction's Unit is what is emitted.
    private fun Single<ExaminationModel>.keep(): Flowable<Unit> = map { model ->
        Realm.getDefaultInstance().use { realm -> realm.executeTransaction { it.copyToRealmOrUpdate(model) } }
    }.toFlowable()
}
