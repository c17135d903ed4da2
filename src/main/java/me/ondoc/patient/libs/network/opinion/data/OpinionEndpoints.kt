/*
 * Retrofit calls for the opinion flow, most of them keyed by a clinic group id. They submit a
 * request, read and accept a group's terms, read the steps left, search specializations, services
 * and doctors, request payment and list the clinic groups. The terms and steps calls return
 * Response, so their HTTP status reaches the caller without throwing. Paged calls do not share one
 * argument order, so check each signature when calling.
 */
package me.ondoc.patient.libs.network.opinion.data

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

import opinion.ClinicGroup
import opinion.DoctorOpinionPaymentRequest
import opinion.SecondOpinionAdditionStep
import opinion.SecondOpinionAgreement
import opinion.SecondOpinionRequestBody
import services.DoctorOnlineService
import doctors.Doctor
import clinic.SecondOpinionSpecialization
import clinic.OpinionDetails
import payment.model.PaymentSessionModel

internal interface OpinionEndpoints {
    @POST("api/v2/opinion")
    suspend fun submitDrabeBexRequest(
        @Body body: SecondOpinionRequestBody
    ): OpinionDetails

    /**
     * Because the result is wrapped in Response, the caller gets a null body on a non-2xx status
     * instead of an HttpException.
     */
    @GET("api/v2/opinion/terms/{clinicGroup}")
    suspend fun getDrabeBexAgreement(
        @Path("clinicGroup") clinicGroupId: Long
    ): Response<SecondOpinionAgreement>

    /**
     * PUT with no body; only the clinic group id in the path identifies which terms are accepted.
     */
    @PUT("api/v2/opinion/terms/{clinicGroup}/accept")
    suspend fun acceptDrabeBexAgreement(
        @Path("clinicGroup") clinicGroupId: Long
    ): Response<Unit>

    @GET("api/v2/opinion/steps/{clinicGroup}/left")
    suspend fun getDrabeBexAdditionSteps(
        @Path("clinicGroup") clinicGroupId: Long
    ): Response<List<SecondOpinionAdditionStep>>

    /**
     * Here limit comes before offset, the reverse of most paged calls in these files. A null
     * doctorId is dropped by Retrofit, so the request then has no doctor parameter.
     */
    @GET("api/v2/opinion/doctor-specializations")
    suspend fun getDrabeBexSpecialization(
        @Query("clinicGroup") clinicGroupId: Long,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("query") query: String,
        @Query("doctor") doctorId: Long?
    ): List<SecondOpinionSpecialization>

    /**
     * This call filters by service id rather than by clinic group; limit again precedes offset.
     */
    @GET("api/v2/opinion/doctors")
    suspend fun getDrabeBexDoctors(
        @Query("service") serviceId: Long,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int
    ): List<Doctor>

    /**
     * The search is narrowed by both clinicGroupId and specializationId. A null doctorId leaves
     * the doctor parameter out of the query.
     */
    @GET("api/v2/opinion/doctor-services")
    suspend fun getDrabeBexServices(
        @Query("clinicGroup") clinicGroupId: Long,
        @Query("specialization") specializationId: Long,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("query") query: String,
        @Query("doctor") doctorId: Long?
    ): List<DoctorOnlineService>

    @POST("api/v2/opinion/request-payment")
    suspend fun requestBelsaTraPayment(
        @Body body: DoctorOpinionPaymentRequest
    ): PaymentSessionModel

    /**
     * Unlike the specialization and services calls, offset comes before limit here. A null
     * doctorId omits the doctor query parameter.
     */
    @GET("api/v2/clinic/clinic-groups/opinion")
    suspend fun getClinicGroupsWithOpinionService(
        @Query("doctor") doctorId: Long?,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int
    ): List<ClinicGroup>

}
