package me.ondoc.patient.libs.network.docs.data

import io.reactivex.Single
import me.ondoc.data.models.response.SelroTixCertificateResponseModel
import me.ondoc.data.models.response.UserAgreementResponseModel
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The server's documents endpoints (app.docs.di creates them from the Retrofit). The code names no
 * paths for a program's certificates: these are the API stand-in's.
 */
interface DocsEndpoints {
    @POST("api/v2/programs/{programId}/certificates")
    fun createCertificate(@Path("programId") programId: Long): Single<SelroTixCertificateResponseModel>

    @POST("api/v2/certificates/{certificateId}/doctors-certificate")
    fun requestDoctorsCertificate(
        @Path("certificateId") certificateId: Long,
        @Query("companyId") companyId: Long
    ): Single<SelroTixCertificateResponseModel>

    /** Sends the code that signs the document [documentId] of [sourceId] to the patient's email or phone. */
    @POST("api/v2/documents/{documentId}/sign/code")
    suspend fun sendSignCode(@Path("documentId") documentId: Long, @Query("sourceId") sourceId: Long)

    /** Signs the document [documentId] with the [code] sent. */
    @FormUrlEncoded
    @POST("api/v2/documents/{documentId}/sign")
    suspend fun signDocument(@Path("documentId") documentId: Long, @Field("code") code: String)

    @GET("api/v2/user-agreement")
    fun getUserAgreement(@Query("programId") programId: Long): Single<UserAgreementResponseModel>
}
