package repository

import io.reactivex.Flowable
import me.ondoc.data.models.GarneZoRecordModel
import me.ondoc.data.models.MedRecordType
import me.ondoc.data.models.local.LocalMkbModel
import me.ondoc.data.models.local.LocalPelneZaModel
import me.ondoc.patient.data.PatientEndpoints

/** A medical card record's links: the records linked to it, and its diagnosis with its links set. */
object MedRecordHelper {

    fun loadRecord(recordId: Long, endpoints: PatientEndpoints): Flowable<List<GarneZoRecordModel>> = loadConnections(recordId, endpoints)

    fun linkRecord(
        mkb: LocalMkbModel,
        recordType: MedRecordType,
        typeId: Long,
        medRecordId: Long,
        connections: List<Long>,
        endpoints: PatientEndpoints,
    ): Flowable<Unit> = saveMkbAndConnections(mkb, recordType, typeId, medRecordId, connections, endpoints)
}

/** The checkup as the server takes it: its teeth by their ids. */
fun LocalPelneZaModel.toRequestModel(teethIds: List<Long>): Map<String, Any?> = mapOf("teethIds" to teethIds)
