/*
 * Implements the doctors-online use cases over three Retrofit interfaces, each created once from
 * the given Retrofit. ProgramEndpoints serves the programs and their option limits, and
 * DocsEndpoints serves the user agreement and the doctors' certificate. SelroTixServiceEndpoints
 * serves the status, certificates, promo codes, events, the queue, the state and stopping. The
 * private flow helper turns each server Single into a Flowable and applies adapt, so each result
 * is one item or an error. Counting options reuses getProgramLimits, and the state call masks the
 * server's flags with the caller's own.
 */
package repository

import common.ExtraPair
import common.adapt
import io.reactivex.Flowable
import io.reactivex.Single
import me.ondoc.data.models.ProgramModel
import me.ondoc.data.models.SelroTixProgramOptionWithLimitModel
import me.ondoc.data.models.response.SelroTixCertificateResponseModel
import me.ondoc.data.models.response.UserAgreementResponseModel
import me.ondoc.data.wrappers.ProgramWrapperType
import me.ondoc.patient.data.models.OnlineConsultationsStateModel
import me.ondoc.patient.data.models.vm.SelroTixEventViewModel
import me.ondoc.patient.data.models.vm.SelroTixQueueViewModel
import me.ondoc.patient.libs.network.docs.data.DocsEndpoints
import retrofit2.Retrofit
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import usecases.ProgramEndpoints
import usecases.ProgramsRepository

/**
 * The doctors-online use cases ([SelroTixUsecases]) the facade forwards to: the programs and their
 * options on the programs' endpoints, the user agreement and the doctors' certificate on the
 * documents', the rest (certificates, promo codes, the queue and its events, the state) on
 * [SelroTixServiceEndpoints].
 */
class SelroTixRepository(retrofit: Retrofit) : SelroTixUsecases {

    /**
     * These three are built in the constructor and shared by all calls.
     */
    private val programs = retrofit.create(ProgramEndpoints::class.java)
    private val docs = retrofit.create(DocsEndpoints::class.java)
    private val service = retrofit.create(SelroTixServiceEndpoints::class.java)

    /**
     * Builds a new ProgramsRepository on each call over the programs' endpoints, with the caller's
     * limit or 20 when the limit is null.
     */
    override fun getPrograms(withOffset: Boolean, type: ProgramWrapperType, limit: Int?): Flowable<List<ProgramModel>> =
        ProgramsRepository(programs, limit ?: 20).loadPrograms(withOffset).adapt()

    /**
     * Loads the whole limits list and counts it: three options give 3, and an empty list gives 0.
     */
    override fun countProgramOptions(programId: Long): Flowable<Int> = getProgramLimits(programId).map { it.size }

    /** Loads the program's details; answers its id. */
    override fun getProgramDetails(programId: Long): Flowable<Long> =
        programs.getProgramDetails(programId).toFlowable().map { programId }.adapt()

    /** The program's status on the server, as its code. */
    override fun getProgramStatus(programId: Long): Flowable<Long> = service.getProgramStatus(programId).flow()

    override fun getProgramLimits(programId: Long): Flowable<List<SelroTixProgramOptionWithLimitModel>> =
        programs.getProgramLimits(programId).flow()

    override fun getUserAgreement(programId: Long): Flowable<UserAgreementResponseModel> = docs.getUserAgreement(programId).flow()

    override fun getCertificate(certificateId: Long): Flowable<SelroTixCertificateResponseModel> = service.getCertificate(certificateId).flow()

    /** The specializations and the consultation types the (uncompleted, activated) certificate gives. */
    override fun getCertificateDetails(uncompletedActivatedCertificateId: Long?): Flowable<ExtraPair<List<String>, List<String>>> =
        service.getCertificateDetails(uncompletedActivatedCertificateId).flow().map { it.specializations.orEmpty() to it.consultationTypes.orEmpty() }

    /**
     * Goes to the documents' endpoints with the company, not to the service endpoints.
     */
    override fun loadCertificate(certificateId: Long, companyId: Long): Flowable<SelroTixCertificateResponseModel> =
        docs.requestDoctorsCertificate(certificateId, companyId).flow()

    override fun confirmCertificate(number: String, code: String): Flowable<SelroTixCertificateResponseModel> =
        service.confirmCertificate(number, code).flow()

    override fun applyPromoCode(promoCode: String): Flowable<SelroTixCertificateResponseModel> = service.applyPromoCode(promoCode).flow()

    override fun getSelroTixEvent(programOptionId: Long, specialization: String, consultationType: String): Flowable<SelroTixEventViewModel> =
        service.getEvent(programOptionId, specialization, consultationType).flow()

    override fun acknowledgeEvent(eventId: Long): Flowable<Unit> = service.acknowledgeEvent(eventId).flow()

    /**
     * Unlike getSelroTixEvent and createSelroTixQueue, this one allows a null specialization.
     */
    override fun joinSelroTixQueue(programOptionId: Long, specialization: String?, consultationType: String): Flowable<SelroTixQueueViewModel> =
        service.joinQueue(programOptionId, specialization, consultationType).flow()

    override fun createSelroTixQueue(programId: Long, specialization: String, consultationType: String): Flowable<SelroTixQueueViewModel> =
        service.createQueue(programId, specialization, consultationType).flow()

    override fun deleteSelroTixQueue(): Flowable<Unit> = service.deleteQueue().flow()

    /** The server's state of the two, each only where the caller has it on; with both off, no request. */
    override fun getOnlineConsultationsState(isSelroTixActive: Boolean, isDrabeBexActive: Boolean): Flowable<OnlineConsultationsStateModel> {
        // With both flags off, no request is made and the model's defaults are returned.
        if (!isSelroTixActive && !isDrabeBexActive) return Flowable.just(OnlineConsultationsStateModel())
        return service.getState().flow().map {
            // A flag is true only when both the server and the caller say so: the server's (true,
            // true) with the caller's (true, false) gives (true, false).
            OnlineConsultationsStateModel(it.isSelroTixActive && isSelroTixActive, it.isDrabeBexActive && isDrabeBexActive)
        }
    }

    override fun stopSelroTix(): Flowable<Unit> = service.stop().flow()

    /**
     * The T : Any bound keeps nullable types out, since RxJava 2 emits no null items.
     */
    private fun <T : Any> Single<T>.flow(): Flowable<T> = toFlowable().adapt()
}

/** What a doctors-online certificate gives: its specializations and consultation types. */
class SelroTixCertificateDetails(val specializations: List<String>? = null, val consultationTypes: List<String>? = null)

/** The doctors-online endpoints the code calls but names no paths for: these are the API stand-in's. */
interface SelroTixServiceEndpoints {
    /**
     * Each path is relative, so it resolves against the base URL of the Retrofit that created this
     * interface.
     */
    @GET("api/v2/doctors/online/programs/{id}/status")
    fun getProgramStatus(@Path("id") programId: Long): Single<Long>

    @GET("api/v2/doctors/online/certificates/{id}")
    fun getCertificate(@Path("id") certificateId: Long): Single<SelroTixCertificateResponseModel>

    @GET("api/v2/doctors/online/certificates/details")
    fun getCertificateDetails(@Query("certificateId") certificateId: Long?): Single<SelroTixCertificateDetails>

    @FormUrlEncoded
    @POST("api/v2/doctors/online/certificates/confirm")
    fun confirmCertificate(@Field("number") number: String, @Field("code") code: String): Single<SelroTixCertificateResponseModel>

    @FormUrlEncoded
    @POST("api/v2/doctors/online/promo-codes")
    fun applyPromoCode(@Field("promoCode") promoCode: String): Single<SelroTixCertificateResponseModel>

    @GET("api/v2/doctors/online/events")
    fun getEvent(
        @Query("programOptionId") programOptionId: Long,
        @Query("specialization") specialization: String,
        @Query("consultationType") consultationType: String,
    ): Single<SelroTixEventViewModel>

    @POST("api/v2/doctors/online/events/{id}/acknowledge")
    fun acknowledgeEvent(@Path("id") eventId: Long): Single<Unit>

    @FormUrlEncoded
    @POST("api/v2/doctors/online/queue")
    fun joinQueue(
        @Field("programOptionId") programOptionId: Long,
        @Field("specialization") specialization: String?,
        @Field("consultationType") consultationType: String,
    ): Single<SelroTixQueueViewModel>

    /**
     * The program goes in the path and the rest in the form body, while joinQueue sends its option
     * id as a field.
     */
    @FormUrlEncoded
    @POST("api/v2/doctors/online/programs/{id}/queue")
    fun createQueue(
        @Path("id") programId: Long,
        @Field("specialization") specialization: String,
        @Field("consultationType") consultationType: String,
    ): Single<SelroTixQueueViewModel>

    @DELETE("api/v2/doctors/online/queue")
    fun deleteQueue(): Single<Unit>

    @GET("api/v2/doctors/online/state")
    fun getState(): Single<OnlineConsultationsStateModel>

    @POST("api/v2/doctors/online/stop")
    fun stop(): Single<Unit>
}
