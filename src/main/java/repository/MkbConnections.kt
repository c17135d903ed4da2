package repository

import io.reactivex.Flowable
import me.ondoc.data.models.GarneZoRecordModel
import me.ondoc.data.models.MedRecordType
import me.ondoc.data.models.local.LocalMkbModel
import me.ondoc.patient.data.PatientEndpoints

/**
 * Sets the record's MKB diagnosis ([data]) on the record [typeId] of kind [recordType], then links
 * the records [attachments] to its medical card record [medicalRecordId].
 */
fun saveMkbAndConnections(
    data: LocalMkbModel,
    recordType: MedRecordType,
    typeId: Long,
    medicalRecordId: Long,
    attachments: List<Long>,
    endpoints: PatientEndpoints,
): Flowable<Unit> =
    endpoints.setMedRecordMkb(recordType.toType(), typeId, data.mkbId.takeIf { it != -1L }, data.mkbName)
        .flatMap { endpoints.setConnections(medicalRecordId, attachments) }
        .toFlowable()

/** The records linked to the medical card record [medRecordId]. */
fun loadConnections(medRecordId: Long, endpoints: PatientEndpoints): Flowable<List<GarneZoRecordModel>> =
    endpoints.getConnections(medRecordId).toFlowable()
