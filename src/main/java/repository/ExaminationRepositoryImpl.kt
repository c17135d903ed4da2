/*
 * Save and update first fold the chosen MKB diagnosis into the examination, then hand it to a
 * fresh ExaminationStore. Loading fetches one examination, writes it into the default Realm and
 * emits its id.
 */
package repository

import app.analytics.PreviousScreen
import io.reactivex.Flowable
import io.realm.Realm
import me.ondoc.data.models.local.LocalExaminationModel
import me.ondoc.data.models.local.LocalMkbModel
import me.ondoc.patient.data.MedicalCardEndpoints
import me.ondoc.patient.data.PatientEndpoints
import org.koin.mp.KoinPlatform

/**
 * The facade's examinations: sent through [ExaminationStore] with the record's MKB diagnosis, and
 * loaded into the local store for the details screen.
 */
class ExaminationRepositoryImpl(private val endpoints: PatientEndpoints) : ExaminationRepository {

    /**
     * Looked up in Koin on every access rather than held, and the store below is rebuilt from it
     * each time.
     */
    private val cardEndpoints: MedicalCardEndpoints get() = KoinPlatform.getKoin().get()

    private val store get() = ExaminationStore(cardEndpoints)

    override fun saveExamination(examination: LocalExaminationModel, mkbModel: LocalMkbModel, connections: List<Long>): Flowable<Unit> =
        store.saveExamination(examination.withMkb(mkbModel), connections)

    override fun updateExamination(examinationId: Long, examination: LocalExaminationModel, mkbModel: LocalMkbModel, connections: List<Long>): Flowable<Unit> =
        store.updateExamination(examinationId, examination.withMkb(mkbModel), connections)

    /**
     * The emitted id is the one in the server's answer, not the argument.
     */
    override fun loadPeldeNia(examinationId: Long, medRecordId: Long, previousScreen: PreviousScreen?): Flowable<Long> =
        cardEndpoints.getExamination(examinationId).map { model ->
            Realm.getDefaultInstance().use { realm -> realm.executeTransaction { it.copyToRealmOrUpdate(model) } }
            model.id
        }.toFlowable()

    override fun deleteExamination(examinationId: Long): Flowable<Unit> = store.deleteExamination(examinationId)

    /**
     * Changes the caller's examination in place through apply and returns that same object.
     */
    private fun LocalExaminationModel.withMkb(mkb: LocalMkbModel) = apply {
        // -1 marks a diagnosis with no id, and then the examination keeps its own mkbId; a null
        // name likewise keeps the current name.
        if (mkb.mkbId != -1L) mkbId = mkb.mkbId
        mkbName = mkb.mkbName ?: mkbName
    }
}
