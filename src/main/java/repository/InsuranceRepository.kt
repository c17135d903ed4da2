package repository

import io.reactivex.Flowable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import me.ondoc.patient.data.models.base.NetworkResult
import me.ondoc.data.models.local.LocalInsuranceCertificateModel

/**
 * Insurance certificate operations. Each emits a certificate id as a Long.
 */
interface InsuranceRepository {
    fun getLatestCertificateId(): Flowable<Long> = loadActivatedPrograms()

    fun getCertificateIdForProgram(activatedProgramId: Long): Flowable<Long> = loadActivatedProgram(activatedProgramId)

    /** As [getLatestCertificateId]. */
    fun loadActivatedPrograms(): Flowable<Long> = getLatestCertificateId()

    /** As [getCertificateIdForProgram]. */
    fun loadActivatedProgram(activatedProgramId: Long): Flowable<Long> = getCertificateIdForProgram(activatedProgramId)

    /**
     * Привязать страховку у имеющемуся сертификату
     */
    fun connectCertificate(certificate: LocalInsuranceCertificateModel): Flowable<Long>

    /** Going on without a certificate: nothing to ask the server, so it is done at once. */
    fun resultFlow(): Flow<NetworkResult<Unit>> = flowOf(NetworkResult.Loading, NetworkResult.Success(Unit))
}
