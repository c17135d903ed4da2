/*
 * Each use case builds a new ConsultationStore around the MedicalCardEndpoints resolved from Koin
 * and forwards the call to it. Save and update send the consultation as a field map, then write
 * the consultation the server answers into the default Realm. Delete removes the server's record
 * first and the local row only after that succeeds. Each call gives a cold Flowable of one Unit,
 * so nothing is sent until it is subscribed.
 */
package repository

import io.reactivex.Flowable
import io.reactivex.Single
import io.realm.Realm
import me.ondoc.data.models.ConsultationModel
import me.ondoc.data.models.local.LocalConsultationModel
import me.ondoc.patient.data.MedicalCardEndpoints
import org.koin.mp.KoinPlatform

/** The use cases of the medical card's consultations (part of [AppRouter]). */
interface ConsultationUseCases {

    fun saveConsultation(consultation: LocalConsultationModel): Flowable<Unit> = consultations().save(consultation)

    fun updateConsultation(consultationId: Long, consultation: LocalConsultationModel): Flowable<Unit> =
        consultations().update(consultationId, consultation)

    fun deleteConsultation(consultationId: Long): Flowable<Unit> = consultations().delete(consultationId)
}

/**
 * Resolves the endpoints from the global Koin on every call, so Koin must be started before any
 * use case runs.
 */
private fun consultations() = ConsultationStore(KoinPlatform.getKoin().get())

/**
 * Sends the patient's consultations to the server and keeps what it answers in the local store,
 * where the screens read them; a deleted consultation leaves the store too.
 */
class ConsultationStore(private val endpoints: MedicalCardEndpoints) {

    // The server's answer, not the local model passed in, is what lands in the store.
    fun save(consultation: LocalConsultationModel): Flowable<Unit> = endpoints.createConsultation(consultation.toBody()).keep()

    fun update(consultationId: Long, consultation: LocalConsultationModel): Flowable<Unit> =
        endpoints.editConsultation(consultationId, consultation.toBody()).keep()

    // If the server's delete fails, andThen never runs the callable, so the local row stays and
    // the error reaches the subscriber.
    fun delete(consultationId: Long): Flowable<Unit> = endpoints.deleteConsultation(consultationId).andThen(Single.fromCallable {
        Realm.getDefaultInstance().use { realm ->
            realm.executeTransaction { it.where(ConsultationModel::class.java).equalTo("id", consultationId).findAll().deleteAllFromRealm() }
        }
    }).toFlowable()

    // Files and linked records go by id only; for example, files with ids 5 and 9 give fileIds [5,
    // 9].
    private fun LocalConsultationModel.toBody(): Map<String, Any?> = mapOf(
        "date" to date, "clinicId" to clinicId, "clinicName" to clinicName, "doctorId" to doctorId,
        "doctorName" to doctorName, "doctorSurname" to doctorSurname, "doctorPatronymic" to doctorPatronymic,
        "specializationId" to specializationId, "specializationName" to specializationName, "mkbId" to mkbId,
        "mkbName" to mkbName, "diagnosis" to diagnosis, "complaints" to complaints, "objectively" to objectively,
        "recommendations" to recommendations, "caseHistory" to caseHistory, "fileIds" to files.map { it.id },
        "connectionIds" to connections.map { it.medicalDataId },
    )

    private fun Single<ConsultationModel>.keep(): Flowable<Unit> = map { model ->
        Realm.getDefaultInstance().use { realm -> realm.executeTransaction { it.copyToRealmOrUpdate(model) } }
    }.toFlowable()
}
