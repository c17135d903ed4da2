package me.ondoc.patient.libs.network.docs.data

import io.reactivex.Single
import me.ondoc.data.models.response.SelroTixCertificateResponseModel
import me.ondoc.data.models.response.UserAgreementResponseModel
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

    @GET("api/v2/user-agreement")
    fun getUserAgreement(@Query("programId") programId: Long): Single<UserAgreementResponseModel>
}
