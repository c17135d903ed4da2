package me.ondoc.patient.libs.network.doctorsearch.data

import listings.DoctorListingPage
import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** The doctor search's endpoints: doctors found by a query, and specializations. */
interface DoctorSearchEndpoints {

    /** A page of the doctors whose name or specialization holds [query] (all with null). */
    @GET("api/v2/doctors/grouped")
    suspend fun getGroupedDoctors(
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
        @Query("query") query: String?,
        @Query("filterList") filterList: Boolean,
        @Query("withChat") withChat: Boolean,
    ): DoctorListingPage

    /** As [getGroupedDoctors], of the doctors one may chat with. */
    @GET("api/v2/doctors/grouped/chat")
    suspend fun getGroupedDoctorsChat(
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
        @Query("filterList") filterList: Boolean,
        @Query("query") query: String?,
    ): DoctorListingPage

    /** A page of the specializations; each filter given narrows them, a null one is not sent. */
    @GET("api/v2/doctors/specializations")
    suspend fun getSpecializations(
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
        @Query("query") query: String?,
        @Query("clinicIds[]") clinicIds: List<Long>?,
        @Query("directClinicIds[]") directClinicIds: List<Long>?,
        @Query("onlyVisitedClinics") onlyVisitedClinics: Boolean?,
        @Query("forSis") forSis: Boolean?,
        @Query("programIds[]") programIds: List<Long>?,
        @Query("appointmentTypes[]") appointmentTypes: List<String>?,
        @Query("scheduleGroupTags[]") scheduleGroupTags: List<String>?,
    ): List<SearchSpecialization>

    /** Marks the doctor one of the patient's favorites (the code names no path: the stand-in's). */
    @POST("api/v2/doctors/{id}/favorite")
    suspend fun addFavoriteDoctor(@Path("id") doctorId: Long): Response<Unit>

    @DELETE("api/v2/doctors/{id}/favorite")
    suspend fun removeFavoriteDoctor(@Path("id") doctorId: Long): Response<Unit>

    /** A doctor's profile with their clinics (the code names no path: the stand-in's). */
    @GET("api/v2/doctors/{id}/profile")
    suspend fun getDoctorProfile(@Path("id") doctorId: Long): DoctorProfileModel
}
