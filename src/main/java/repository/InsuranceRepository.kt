package repository

import io.reactivex.Flowable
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
}
