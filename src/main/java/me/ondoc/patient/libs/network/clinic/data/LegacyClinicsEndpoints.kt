package me.ondoc.patient.libs.network.clinic.data

import clinics.ClinicCallRequest
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

/** The clinics' older endpoints: a call to a clinic, counted by the server. */
interface LegacyClinicsEndpoints {
    @POST("api/v2/clinics/{id}/call-statistics")
    suspend fun sendClinicCallStatistics(@Path("id") id: Long, @Body body: ClinicCallRequest)
}
