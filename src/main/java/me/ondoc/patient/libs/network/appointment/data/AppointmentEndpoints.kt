package me.ondoc.patient.libs.network.appointment.data

import retrofit2.http.POST
import retrofit2.http.Path

/** The appointment endpoints: joining a doctor's waiting list. */
interface AppointmentEndpoints {

    /** Puts the signed-in patient on the waiting list of the doctor [doctorId]. */
    @POST("api/v2/doctors/{id}/waiting-list")
    suspend fun addToWaitingList(@Path("id") doctorId: Long)
}
