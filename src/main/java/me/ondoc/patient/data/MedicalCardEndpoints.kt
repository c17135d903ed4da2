package me.ondoc.patient.data

import io.reactivex.Single
import me.ondoc.data.models.GarneZoRecordModel
import me.ondoc.data.models.GarnezoVisibility
import retrofit2.http.GET
import retrofit2.http.Query

/** The medical card's endpoints. */
interface MedicalCardEndpoints {

    /** Whether the patient's medical card is shown at all. */
    @get:GET("api/v2/medical-card/visibility")
    val garnezoVisibility: Single<GarnezoVisibility>

    /** A page of the records of [types] (server names, comma-separated) matching [query], newest first. */
    @GET("api/v2/medical-card/records")
    fun getRecords(
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
        @Query("types") types: String,
        @Query("query") query: String?,
    ): Single<List<GarneZoRecordModel>>
}
