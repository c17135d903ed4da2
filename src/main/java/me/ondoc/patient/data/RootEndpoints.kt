/*
 * Retrofit endpoints the root screen reads, from app status and config to profile, family users, a
 * document and a medical-card note. All but getConfig suspend and must be called from a coroutine;
 * getConfig returns a Call that the caller executes or enqueues itself.
 */
package me.ondoc.patient.data

import app.documents.Document
import app.garnezo.NoteDetails
import app.profile.PatientProfile
import me.ondoc.data.models.FamilyUserModel
import me.ondoc.data.models.response.AppStatusResponseModel
import menu.Counters
import remoteconfig.JsonConfigDto
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/** The server's endpoints that the root screen reads. */
interface RootEndpoints {

    /**
     * Passes the given version string as the version query parameter.
     */
    @GET("api/v2/app/status")
    suspend fun getAppStatus(@Query("version") version: String): AppStatusResponseModel

    /** The clinic network's settings for the app, its menus among them. */
    @GET("api/v2/config")
    fun getConfig(): retrofit2.Call<JsonConfigDto>

    @GET("api/v2/counters")
    suspend fun getCounters(): Counters

    @GET("api/v2/patient/profile")
    suspend fun getProfile(): PatientProfile

    @GET("api/v2/family/users")
    suspend fun getFamilyUsers(): List<FamilyUserModel>

    @GET("api/v2/documents/{id}")
    suspend fun getDocument(@Path("id") documentId: Long): Document

    /**
     * noteId fills the {id} segment of the medical-card notes path.
     */
    @GET("api/v2/medical-card/notes/{id}")
    suspend fun getNote(@Path("id") noteId: Long): NoteDetails
}
