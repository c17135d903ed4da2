package repository

import io.reactivex.Flowable
import me.ondoc.data.models.MedRecordType
import me.ondoc.data.models.local.LocalMkbModel
import me.ondoc.patient.data.PatientEndpoints

/** Sets a record's MKB diagnosis, then gives the record's id. */
object MedRecordMkbLinker {
    fun link(endpoints: PatientEndpoints, mkb: LocalMkbModel, type: MedRecordType, typeId: Long): Flowable<Long> =
        endpoints.setMedRecordMkb(type.toType(), typeId, mkb.mkbId.takeIf { it != -1L }, mkb.mkbName).map { typeId }.toFlowable()
}
