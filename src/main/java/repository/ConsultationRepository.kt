/*
 * Keeps consultation records in step between the server reached through PatientEndpoints and the
 * local Realm store. Create and update send the record fields first, then pass the returned
 * consultation's id and medicalRecordId to saveMkbAndConnections, so mkb data and linked records
 * are stored only after the server accepts the record. Loading zips five server calls into one
 * consultation, saves it and its files locally, and emits its id. Removal deletes on the server
 * first and the local copy second. Every public stream maps its result and passes through
 * FlowableAdapter before it is returned.
 */
package repository

import es.saveAll
import gr0.FlowableAdapter
import io.reactivex.Flowable
import io.realm.Realm
import io.realm.RealmList
import app.analytics.PreviousScreen
import app.analytics.screen
import kotlin.Unit
import me.ondoc.data.models.ConsultationModel
import me.ondoc.data.models.DigitalSignatureModel
import me.ondoc.data.models.GarneZoRecordModel
import me.ondoc.data.models.MedRecordAccessModel
import me.ondoc.data.models.MedRecordType
import me.ondoc.data.models.MkbModel
import me.ondoc.data.models.local.LocalMkbModel
import me.ondoc.patient.data.PatientEndpoints

class ConsultationRepository(
    private val endpoints: PatientEndpoints
) : ConsultationRecordRepository {

    override fun clearConsultationRecord(
        consultationId: Long,
    ): Flowable<Unit> {
        // doOnComplete runs only when the server call finishes without error, so a failed removal
        // leaves the local record in place.
        return endpoints.removeConsultation(consultationId).toFlowable().doOnComplete {
            deleteConsultation(consultationId)
        }.map { }.to { flowable ->
            FlowableAdapter.apply(flowable)
        }
    }

    override fun createConsultationRecord(
        madeAt: String,
        clinic: Long?,
        doctor: Long?,
        specialization: Long?,
        diagnosis: String?,
        conclusion: String?,
        caseHistory: String?,
        complaints: String?,
        recommendations: String?,
        files: List<Long>?,
        mkbModel: LocalMkbModel,
        connections: List<Long>
    ): Flowable<Unit> {
        // The created consultation is not saved to Realm here; only its id and medicalRecordId are
        // used to store the mkb data and connections.
        return endpoints.addConsultation(
            madeAt,
            clinic,
            doctor,
            specialization,
            diagnosis,
            caseHistory,
            conclusion,
            complaints,
            recommendations,
            files,
        ).toFlowable().flatMap { consultation ->
            saveMkbAndConnections(
                data = mkbModel,
                recordType = MedRecordType.CONSULTATION,
                typeId = consultation.id,
                medicalRecordId = consultation.medicalRecordId,
                attachments = connections,
                endpoints = endpoints
            )
        }.map { }.to { flowable ->
            FlowableAdapter.apply(flowable)
        }
    }

    override fun updateConsultationRecord(
        consultationId: Long,
        madeAt: String,
        clinic: Long?,
        doctor: Long?,
        specialization: Long?,
        diagnosis: String?,
        conclusion: String?,
        caseHistory: String?,
        complaints: String?,
        recommendations: String?,
        files: List<Long>?,
        mkbModel: LocalMkbModel,
        connections: List<Long>
    ): Flowable<Unit> {
        return endpoints.updateConsultation(
            consultationId,
            madeAt,
            clinic,
            doctor,
            specialization,
            diagnosis,
            caseHistory,
            conclusion,
            complaints,
            recommendations,
            files,
        ).toFlowable().map { consultation ->
            consultation.saveAll()
            // The saveAll call runs before the flatMap, so the local copy already holds the
            // server's version even if saving the mkb data or connections fails afterwards.
            consultation
        }.flatMap { consultation ->
            saveMkbAndConnections(
                data = mkbModel,
                recordType = MedRecordType.CONSULTATION,
                typeId = consultation.id,
                medicalRecordId = consultation.medicalRecordId,
                attachments = connections,
                endpoints = endpoints
            )
        }.map { }.to { flowable ->
            FlowableAdapter.apply(flowable)
        }
    }

    override fun createMedRecordForConsultation(
        consultationId: Long,
        medRecordId: Long,
        previousScreen: PreviousScreen?
    ): Flowable<Long> {
        // zip emits only when all five sources have emitted, pairing their first items. Signature
        // and access errors are replaced by default models, so they cannot fail the load. An empty
        // mkb result becomes an empty MkbModel. Errors from the consultation or connections calls
        // still fail the whole stream.
        return Flowable.zip(
            endpoints
                .getRenteNor(
                    consultationId,
                    previousScreen?.screen()
                )
                .toFlowable(),
            loadConnections(
                medRecordId = medRecordId,
                endpoints = endpoints
            ),
            endpoints
                .getMedRecordMkb(
                    typeId = consultationId,
                    type = MedRecordType.CONSULTATION.toType(),
                )
                .toFlowable()
                .defaultIfEmpty(
                    MkbModel()
                ),
            endpoints
                .getDigitalSignature(
                    type = MedRecordType.CONSULTATION.toType(),
                    typeId = consultationId,
                )
                .toFlowable()
                .onErrorReturnItem(
                    DigitalSignatureModel()
                ),
            endpoints
                .getMedAccessRights(
                    medRecordId
                )
                .toFlowable()
                .onErrorReturnItem(
                    MedRecordAccessModel()
                ),
            { consultation, connections, garnezoMkb, digitalSignature, access ->
                // Attaches mkb, signature, linked records and access rights to the loaded details
                consultation.apply {
                    // The mkb is always set, and it is an empty MkbModel when the endpoint
                    // returned nothing.
                    this.mkb = garnezoMkb
                    // Only a signature with a positive id is attached; otherwise the field keeps
                    // the value it came with from the server.
                    digitalSignature.let { signature ->
                        if (signature.id > 0L) {
                            this.digitalSignature = signature
                        }
                    }
                    // Connections are copied into a new RealmList, which replaces any list that
                    // came with the loaded consultation.
                    this.connections = RealmList<GarneZoRecordModel>().also { list ->
                        connections.forEach(list::add)
                    }
                    // The access model's id is set to medRecordId, so the fallback model created
                    // on error is also tied to this record.
                    this.access = access.apply {
                        this.id = medRecordId
                    }
                }
            }
        ).doOnNext { consultation ->
            consultation.saveAll()
            // Files are saved one by one after the consultation; a null file list is skipped.
            consultation.files?.forEach { file ->
                file.saveAll()
            }
        }.map { consultation ->
            consultation.id
        }.to { flowable ->
            FlowableAdapter.apply(flowable)
        }
    }

    /**
     * Holds the Realm deletion used by clearConsultationRecord.
     */
    companion object {

        // Removes the locally stored consultation once it is deleted on the server
        private fun deleteConsultation(consultationId: Long) {
            // use closes the Realm instance even when the deletion throws.
            Realm.getDefaultInstance().use { realm ->
                try {
                    realm.beginTransaction()
                    // If no consultation with this id is stored, nothing is deleted and the empty
                    // transaction is still committed.
                    ConsultationModel.findById(
                        realm = realm,
                        id = consultationId
                    )?.deleteFromRealm()
                    realm.commitTransaction()
                } finally {
                    // The transaction is still open only if a step before the commit threw;
                    // cancelling it discards the partial change.
                    if (realm.isInTransaction) {
                        realm.cancelTransaction()
                    }
                }
            }
        }
    }
}
