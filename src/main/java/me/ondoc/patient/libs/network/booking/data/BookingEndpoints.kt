package me.ondoc.patient.libs.network.booking.data

import clinic.ClinicTimeZone
import directions.Direction
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import xi0.Clinic

/** The endpoints the appointment booking flow's steps read. */
interface BookingEndpoints {
    @GET("api/v2/clinics/{id}")
    suspend fun getClinic(@Path("id") clinicId: Long): Clinic

    /** The clinics of the clinic's group (the clinic itself among them). */
    @GET("api/v2/clinics/{id}/branches")
    suspend fun getClinicBranches(@Path("id") clinicId: Long): List<Clinic>

    /** The clinic's terms for online appointments; blank when it has none. */
    @GET("api/v2/clinics/{id}/terms")
    suspend fun getClinicTerms(@Path("id") clinicId: Long): TermsModel

    /** The appointment types ("online", "clinic", "home") the clinic takes. */
    @GET("api/v2/clinics/{id}/appointment-types")
    suspend fun getClinicAppointmentTypes(@Path("id") clinicId: Long): List<String>

    /** The specializations the clinic books for the consultation type. */
    @GET("api/v2/clinics/{id}/specializations")
    suspend fun getClinicSpecializations(@Path("id") clinicId: Long, @Query("consultationType") consultationType: String): List<String>

    @GET("api/v2/clinics")
    suspend fun getClinics(@Query("ids") clinicIds: List<Long>, @Query("cid") cid: Long?, @Query("labId") labId: Long?): List<Clinic>

    /** The clinics that give the services at that time, for that type and tag. */
    @GET("api/v2/appointments/clinics")
    suspend fun getAvailableClinics(
        @Query("clinicId") clinicId: Long?,
        @Query("doctorId") doctorId: Long?,
        @Query("from") from: String,
        @Query("to") to: String?,
        @Query("serviceIds") serviceIds: List<Long>?,
        @Query("tag") tag: String?,
        @Query("type") type: String,
        @Query("clinicIds") clinicIds: List<Long>?,
    ): List<Clinic>

    @GET("api/v2/doctors/{id}/appointment-types")
    suspend fun getDoctorAppointmentTypes(@Path("id") doctorId: Long): List<DoctorAppointmentTypeModel>

    @GET("api/v2/doctors/{id}/clinics")
    suspend fun getDoctorClinics(@Path("id") doctorId: Long, @Query("onlyAvailable") onlyAvailable: Boolean): List<DoctorClinicModel>

    @GET("api/v2/diagnostics/cities")
    suspend fun getDiagnosticCities(@Query("clinicIds") clinicIds: List<Long>): List<ClinicTimeZone>

    @GET("api/v2/diagnostics/directions")
    suspend fun getDiagnosticDirections(@Query("clinicIds") clinicIds: List<Long>, @Query("cityId") cityId: Long): List<Direction>

    /** The doctor's free slots of the type at the clinic (the time step). */
    @GET("api/v2/doctors/{id}/slots")
    suspend fun getDoctorSlots(@Path("id") doctorId: Long, @Query("clinicId") clinicId: Long, @Query("type") type: String): List<SlotModel>

    /** Holds the slot for the patient until the booking is confirmed on the summary. */
    @POST("api/v2/appointments")
    suspend fun reserveAppointment(@Body request: ReserveAppointmentRequest): ReservedAppointmentModel

    @POST("api/v2/appointments/{id}/confirm")
    suspend fun confirmAppointment(@Path("id") appointmentId: Long): ConfirmedAppointmentModel

    /** The patient's primary saved card; null body when none is saved. */
    @GET("api/v2/payments/cards/primary")
    suspend fun getPrimaryCard(): retrofit2.Response<PrimaryCardModel>
}

data class TermsModel(val text: String?)

data class DoctorAppointmentTypeModel(val type: String, val priceFrom: Double?, val priceTo: Double?, val currency: String?) {
    data class Price(val priceFrom: Double?, val priceTo: Double?, val currency: String?)
}

data class DoctorClinicModel(val clinicId: Long, val isAvailable: Boolean, val price: DoctorAppointmentTypeModel.Price?)

data class PrimaryCardModel(val id: Long, val isValid: Boolean, val clinicIds: List<Long>)

/** A free slot: its start and end, ISO times with the clinic's offset. */
data class SlotModel(val start: String, val end: String)

data class ReserveAppointmentRequest(
    val doctorId: Long?,
    val clinicId: Long,
    val type: String,
    val start: String,
    val service: String,
)

data class ReservedAppointmentModel(val id: Long)

data class ConfirmedAppointmentModel(val id: Long, val isDeferred: Boolean)
