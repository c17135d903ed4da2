package repository

import io.reactivex.Flowable
import me.ondoc.data.models.local.LocalInsuranceCertificateModel
import me.ondoc.patient.data.PatientEndpoints
import org.koin.mp.KoinPlatform
import retrofit2.Retrofit

/**
 * The insurance programs the patient activated, on [InsuranceRepositoryImpl]: a certificate
 * connected, the certificate of one activated program or of the latest.
 */
class ProgramActivationRepository(
    private val endpoints: PatientEndpoints,
    private val insurance: InsuranceRepositoryImpl = InsuranceRepositoryImpl(KoinPlatform.getKoin().get<Retrofit>().create(InsuranceCertificateEndpoints::class.java)),
) {
    fun connectCertificate(certificate: LocalInsuranceCertificateModel): Flowable<Long> = insurance.connectCertificate(certificate)

    fun loadActivatedProgram(activatedProgramId: Long): Flowable<Long> = insurance.getCertificateIdForProgram(activatedProgramId)

    fun loadActivatedPrograms(): Flowable<Long> = insurance.getLatestCertificateId()
}
