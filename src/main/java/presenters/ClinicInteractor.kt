package presenters

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

/** The clinic attach's endpoint. */
interface ClinicAttachEndpoints {
    @FormUrlEncoded
    @POST("api/v2/patients/{id}/clinics/connect")
    suspend fun connectClinic(@Path("id") patientId: Long, @Field("code") code: String)
}

/** Attaches the clinic whose access code the patient has; the server's refusal arrives as an [api.ApiException]. */
class ClinicInteractor(private val endpoints: ClinicAttachEndpoints) {
    suspend fun connect(patientId: Long, code: String): Result<Unit> =
        runCatching { endpoints.connectClinic(patientId, code) }
}
