package me.ondoc.patient.libs.network.doctors.online.data

import retrofit2.http.GET
import steps.OpinionConfirmationStep

/** The remote consultations' endpoints that the second opinion reads. */
internal interface SelroTixEndpoints {
    /** What the patient still has to confirm before a request. */
    @GET("api/v2/doctors/online/confirmation-steps/left")
    suspend fun getSelroTixStepsLeft(): List<OpinionConfirmationStep>
}
