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

    /**
     * A page of the doctors the filters narrow (the code names no path: the stand-in's); a null
     * filter is not sent. [onlyAvailable] keeps those who see the patients asked for: children of
     * [age], or adults without one.
     */
    @GET("api/v2/doctors")
    suspend fun getDoctors(
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
        @Query("query") query: String?,
        @Query("appointmentTypes[]") appointmentTypes: List<String>,
        @Query("fixedDate") fixedDate: String?,
        @Query("homePageSectionId") homePageSectionId: Long?,
        @Query("deepLinkToDoctorId") deepLinkToDoctorId: Long?,
        @Query("gender") gender: String?,
        @Query("specializationIds[]") specializationId: List<Long>?,
        @Query("clinicIds[]") clinicIds: List<Long>?,
        @Query("clinicScopeIds[]") clinicScopeId: List<Long>?,
        @Query("cysaVanIds[]") cysaVanIds: List<Long>?,
        @Query("searchDoctorBySpecialization") searchDoctorBySpecialization: Boolean?,
        @Query("cysaVanId") cysaVanId: Long?,
        @Query("cysaVanPrice") cysaVanPrice: Long?,
        @Query("directSpecializationId") directSpecializationId: Long?,
        @Query("clinicId") clinicId: Long?,
        @Query("medicineType") medicineType: String?,
        @Query("experience") experience: Int?,
        @Query("onlyAvailable") onlyAvailable: Boolean?,
        @Query("age") age: Int?,
        @Query("languages[]") results: List<String>,
        @Query("orderType") orderType: String?,
        @Query("wellcomeBonusDept") wellcomeBonusDept: Long?,
        @Query("medicineId") medicineId: Long?,
        @Query("bonus") bonus: Boolean?,
    ): List<doctors.DoctorModel>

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

    /**
     * A page of the services of the consultation types, narrowed by each filter given: the doctors,
     * the specializations, the clinic groups, one clinic, the clinics, the clinics' city.
     */
    @GET("api/v2/doctors/services/search")
    suspend fun searchDoctorServices(
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
        @Query("consultationTypes") consultationTypes: List<String>,
        @Query("doctorIds") doctorIds: List<String>? = null,
        @Query("groupIds") groupIds: List<Long>? = null,
        @Query("clinicId") clinicId: Long? = null,
        @Query("clinicIds") clinicIds: List<Long>? = null,
        @Query("specializations") specializations: List<String>? = null,
        @Query("cityId") cityId: Long? = null,
    ): List<DoctorServiceModel>
}
