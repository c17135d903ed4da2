package app.diagnostic

import app.diagnostic.model.SendRequestBody
import network.safeCall
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

/** Asks the clinic [clinicId] for a diagnostic in the window of [body]. */
class SendRequest(private val endpoints: DiagnosticEndpoints) {
    suspend operator fun invoke(clinicId: Long, body: SendRequestBody): Result<Unit> =
        safeCall { endpoints.sendRequest(clinicId, body) }
}

interface DiagnosticEndpoints {
    @POST("api/v2/clinics/{id}/diagnostic-requests")
    suspend fun sendRequest(@Path("id") clinicId: Long, @Body body: SendRequestBody)
}
