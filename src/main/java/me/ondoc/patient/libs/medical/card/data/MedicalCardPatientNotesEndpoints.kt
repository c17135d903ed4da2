package me.ondoc.patient.libs.medical.card.data

import me.ondoc.data.models.PersonalNoteModel
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/** The patient's own notes of the medical card. */
interface MedicalCardPatientNotesEndpoints {
    /** The note [id]; [screen] names the screen it is opened from, for the server's analytics. */
    @GET("api/v2/medical-card/personal-notes/{id}")
    suspend fun getPatientNoteModel(@Path("id") id: Long, @Query("screen") screen: String?): PersonalNoteModel
}
