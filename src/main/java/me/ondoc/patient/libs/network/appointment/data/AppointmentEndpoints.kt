package me.ondoc.patient.libs.network.appointment.data

import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** The appointment endpoints: joining a doctor's waiting list. */
interface AppointmentEndpoints {

    /** Puts the signed-in patient on the waiting list of the doctor [doctorId]. */
    @POST("api/v2/doctors/{id}/waiting-list")
    suspend fun addToWaitingList(@Path("id") doctorId: Long)

    /** A page of the doctor's services of the consultation types, each with its clinic. */
    @GET("api/v2/appointments/services/by-clinic")
    suspend fun getServicesByClinic(
        @Query("consultationTypes") consultationTypes: List<String>,
        @Query("doctorId") doctorId: Long,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
    ): List<ClinicServiceModel>
}
