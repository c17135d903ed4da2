package repository

import io.reactivex.Flowable
import io.reactivex.Single
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import me.ondoc.data.models.local.LocalInsuranceCertificateModel
import me.ondoc.patient.data.models.base.NetworkResult
import org.koin.mp.KoinPlatform
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/** The use cases of the patient's insurance (part of [AppRouter]). */
interface InsuranceUseCases {

    /** Connects [certificate] to the patient; answers the insurance program it activated. */
    fun connectInsuranceCertificate(certificate: LocalInsuranceCertificateModel): Flowable<Long> =
        insuranceRepository().let { repository ->
            repository.connectCertificate(certificate).flatMap { certificateId ->
                repository.getActivatedPrograms().map { programs -> programs.first { it.certificateId == certificateId }.id }
            }
        }

    /** The ids of the patient's activated insurance programs, the latest first. */
    fun getActivatedInsuranceProgramIds(): Flowable<List<Long>> =
        insuranceRepository().getActivatedPrograms().map { programs -> programs.map { it.id } }

    /** The details of the patient's activated insurance program [programId]. */
    fun getActivatedInsuranceProgram(programId: Long): Flowable<insurance.ActivatedInsuranceProgramDetails> =
        insuranceRepository().endpoints.getActivatedProgram(programId).toFlowable()

    /** The insurer's page where the patient buys a travelling policy under [programId]. */
    fun getInsurancePolicyUrl(programId: Long): Flowable<insurance.InsurancePolicyUrl> =
        insuranceRepository().endpoints.getPolicyUrl(programId).toFlowable()
}

private fun insuranceRepository(): InsuranceRepositoryImpl =
    InsuranceRepositoryImpl(KoinPlatform.getKoin().get<Retrofit>().create(InsuranceCertificateEndpoints::class.java))

/** A program the patient's certificate [certificateId] activated. */
class ActivatedInsuranceProgram(val id: Long, val certificateId: Long)

/** What connecting a certificate answers: the certificate's id. */
class ConnectedInsuranceCertificate(val certificateId: Long)

/** The certificate body the server checks: its number and the owner's birth date (ms). */
class InsuranceCertificateRequest(val number: String, val ownerBirthDate: Long?)

/** The insurance certificates' endpoints: the code names no paths for them, these are the API stand-in's. */
interface InsuranceCertificateEndpoints {
    @POST("api/v2/insurance/certificates/connect")
    fun connectCertificate(@Body certificate: InsuranceCertificateRequest): Single<ConnectedInsuranceCertificate>

    @GET("api/v2/insurance/programs/activated")
    fun getActivatedPrograms(): Single<List<ActivatedInsuranceProgram>>

    @GET("api/v2/insurance/programs/activated/{id}")
    fun getActivatedProgram(@Path("id") id: Long): Single<insurance.ActivatedInsuranceProgramDetails>

    @POST("api/v2/insurance/programs/activated/{id}/policy-url")
    fun getPolicyUrl(@Path("id") id: Long): Single<insurance.InsurancePolicyUrl>
}

class InsuranceRepositoryImpl(val endpoints: InsuranceCertificateEndpoints) : InsuranceRepository {

    fun getActivatedPrograms(): Flowable<List<ActivatedInsuranceProgram>> = endpoints.getActivatedPrograms().toFlowable()

    override fun getLatestCertificateId(): Flowable<Long> =
        getActivatedPrograms().flatMap { programs -> Flowable.fromIterable(programs.take(1).map { it.certificateId }) }

    override fun getCertificateIdForProgram(activatedProgramId: Long): Flowable<Long> =
        getActivatedPrograms().flatMap { programs ->
            Flowable.fromIterable(programs.filter { it.id == activatedProgramId }.map { it.certificateId })
        }

    override fun connectCertificate(certificate: LocalInsuranceCertificateModel): Flowable<Long> =
        endpoints.connectCertificate(InsuranceCertificateRequest(certificate.number, certificate.ownerBirthDate))
            .map { it.certificateId }
            .toFlowable()

    override fun resultFlow(): Flow<NetworkResult<Unit>> = flow {
        emit(NetworkResult.Loading)
        emit(NetworkResult.Success(Unit))
    }
}
