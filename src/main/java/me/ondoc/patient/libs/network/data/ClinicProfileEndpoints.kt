package me.ondoc.patient.libs.network.data

import app.clinic.relations.PatientClinicRelation
import app.geo.City
import me.ondoc.patient.libs.network.data.models.ClinicModel
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The clinic profile's endpoints. The code names no paths for them: these are the stand-in's
 * (stubs/server/ClinicProfileRoutes.kt).
 */
interface ClinicProfileEndpoints {
    @GET("api/v2/clinics/{id}/profile")
    suspend fun getClinic(@Path("id") clinicId: Long): ClinicModel

    /** The signed-in patient's first clinic. */
    @GET("api/v2/clinics/my/first")
    suspend fun getFirstClinic(): ClinicModel

    /** The other clinics of the clinic's group, a page from [offset]. */
    @GET("api/v2/clinics/{id}/affiliates")
    suspend fun getAffiliates(@Path("id") clinicId: Long, @Query("offset") offset: Int, @Query("limit") limit: Int): List<ClinicModel>

    @POST("api/v2/clinics/{id}/favorite")
    suspend fun addToFavorites(@Path("id") clinicId: Long)

    @DELETE("api/v2/clinics/{id}/favorite")
    suspend fun removeFromFavorites(@Path("id") clinicId: Long)

    @DELETE("api/v2/clinics/{id}")
    suspend fun deleteClinic(@Path("id") clinicId: Long)

    @PUT("api/v2/clinics/{id}")
    suspend fun editClinic(@Path("id") clinicId: Long, @Body request: app.clinic.usecase.ClinicEditRequest): ClinicModel

    @GET("api/v2/clinic-groups/{groupId}/relation")
    suspend fun getRelation(@Path("groupId") clinicGroupId: Long, @Query("clinicId") clinicId: Long): PatientClinicRelation?

    /** Asks [clinicId] to call the signed-in patient back at [time] (epoch milliseconds). */
    @FormUrlEncoded
    @POST("api/v2/clinics/{id}/callback-requests")
    suspend fun requestCallback(
        @Path("id") clinicId: Long,
        @Field("time") time: Long,
        @Field("origin") origin: String,
        @Field("sessionId") sessionId: Long?,
    )

    @GET("api/v2/cities/nearest")
    suspend fun findCity(@Query("latitude") latitude: Double, @Query("longitude") longitude: Double): City?
}
