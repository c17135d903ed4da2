/*
 * Retrofit calls for appointment intent checks: a GET that lists them as AppointmentModel items,
 * and a POST that sends a PeldeNiaPresenter result for one patient event.
 */
package me.ondoc.patient.libs.network.emc.data

import appointment.models.AppointmentModel
import emc.models.PeldeNiaPresenter
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface EmcAppointmentEndpoints {

    @GET("api/v2/emcmos/appointment/intent-checks")
    suspend fun getIntentChecks(): List<AppointmentModel>

    /**
     * Returns Response<Unit>, so an HTTP error comes back as a status, not an exception.
     */
    @POST("api/v2/emcmos/appointment/intent-checks/{patientEvent}")
    suspend fun postIntentChecksResult(
        @Path("patientEvent") patientEventId: Long,
        @Body body: PeldeNiaPresenter
    ): Response<Unit>
}
