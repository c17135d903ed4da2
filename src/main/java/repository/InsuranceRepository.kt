package repository

import io.reactivex.Flowable
import kotlinx.coroutines.flow.Flow
import me.ondoc.patient.data.models.base.NetworkResult
import me.ondoc.data.models.local.LocalInsuranceCertificateModel

/**
 * Insurance certificate operations. Each emits a certificate id as a Long.
 */
interface InsuranceRepository {
    fun getLatestCertificateId(): Flowable<Long>

    fun getCertificateIdForProgram(activatedProgramId: Long): Flowable<Long>

    /**
     * Привязать страховку у имеющемуся сертификату
     */
    fun connectCertificate(certificate: LocalInsuranceCertificateModel): Flowable<Long>

    /** Going on without a certificate: nothing to ask the server, so it is done at once. */
    fun resultFlow(): Flow<NetworkResult<Unit>>
}
