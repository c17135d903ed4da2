/*
 * Declares the medical card's server calls as a Retrofit interface: each method becomes one HTTP
 * request on a path under api/v2/medical-card, and its RxJava return type carries the parsed
 * answer. Records are written as untyped maps the converter turns into the request body, read back
 * as their model, and removed through a Completable that only signals success or failure. Comment
 * calls name the record by its kind's server name and its id in the path together. With Retrofit's
 * RxJava adapter, a request is sent each time a returned stream is subscribed, not before.
 */
package me.ondoc.patient.data

import io.reactivex.Completable
import io.reactivex.Single
import me.ondoc.data.models.AllergyModel
import me.ondoc.data.models.AnalysisModel
import me.ondoc.data.models.CommentModel
import me.ondoc.data.models.ConsultationModel
import me.ondoc.data.models.ExaminationModel
import me.ondoc.data.models.FileModel
import me.ondoc.data.models.GarneZoRecordModel
import me.ondoc.data.models.GarnezoVisibility
import me.ondoc.data.models.VaccinationModel
import me.ondoc.data.models.PersonalNoteModel
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/** The medical card's endpoints: its records, the patient's own notes and allergies, and the records' comments. */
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

    @POST("api/v2/medical-card/personal-notes")
    fun createNote(@Body note: Map<String, @JvmSuppressWildcards Any?>): Single<PersonalNoteModel>

    /**
     * The id goes into the path and the body holds the fields to write; the answer is the note as
     * the server returns it.
     */
    @PUT("api/v2/medical-card/personal-notes/{id}")
    fun editNote(@Path("id") noteId: Long, @Body note: Map<String, @JvmSuppressWildcards Any?>): Single<PersonalNoteModel>

    /**
     * Nothing comes back on success; an error status fails the Completable.
     */
    @DELETE("api/v2/medical-card/personal-notes/{id}")
    fun deleteNote(@Path("id") noteId: Long): Completable

    /**
     * Allergies follow the notes' shape: create by POST, edit by PUT on the id, delete with no
     * answer body.
     */
    @POST("api/v2/medical-card/allergies")
    fun createAllergy(@Body allergy: Map<String, @JvmSuppressWildcards Any?>): Single<AllergyModel>

    @PUT("api/v2/medical-card/allergies/{id}")
    fun editAllergy(@Path("id") allergyId: Long, @Body allergy: Map<String, @JvmSuppressWildcards Any?>): Single<AllergyModel>

    @DELETE("api/v2/medical-card/allergies/{id}")
    fun deleteAllergy(@Path("id") allergyId: Long): Completable

    /**
     * Reads one analysis; the create and edit calls below answer with the same model.
     */
    @GET("api/v2/medical-card/analyses/{id}")
    fun getAnalysis(@Path("id") analysisId: Long): Single<AnalysisModel>

    @POST("api/v2/medical-card/analyses")
    fun createAnalysis(@Body analysis: Map<String, @JvmSuppressWildcards Any?>): Single<AnalysisModel>

    @PUT("api/v2/medical-card/analyses/{id}")
    fun editAnalysis(@Path("id") analysisId: Long, @Body analysis: Map<String, @JvmSuppressWildcards Any?>): Single<AnalysisModel>

    @DELETE("api/v2/medical-card/analyses/{id}")
    fun deleteAnalysis(@Path("id") analysisId: Long): Completable

    /**
     * The analysis schemes on offer, each an AnalysisSchemeTypeModel.
     */
    @GET("api/v2/medical-card/analysis-schemes")
    fun getAnalysisSchemeTypes(): Single<List<me.ondoc.data.models.AnalysisSchemeTypeModel>>

    /**
     * Unlike the record ids here, a scheme's id is a String placed in the path.
     */
    @GET("api/v2/medical-card/analysis-schemes/{id}")
    fun getAnalysisScheme(@Path("id") schemaId: String): Single<me.ondoc.data.models.AnalysisSchemeTypeModel>

    /**
     * Examinations use the same create, edit and delete shape as allergies.
     */
    @POST("api/v2/medical-card/examinations")
    fun createExamination(@Body examination: Map<String, @JvmSuppressWildcards Any?>): Single<ExaminationModel>

    @PUT("api/v2/medical-card/examinations/{id}")
    fun editExamination(@Path("id") examinationId: Long, @Body examination: Map<String, @JvmSuppressWildcards Any?>): Single<ExaminationModel>

    @DELETE("api/v2/medical-card/examinations/{id}")
    fun deleteExamination(@Path("id") examinationId: Long): Completable

    /**
     * Vaccinations use the same create, edit and delete shape again.
     */
    @POST("api/v2/medical-card/vaccinations")
    fun createVaccination(@Body vaccination: Map<String, @JvmSuppressWildcards Any?>): Single<VaccinationModel>

    @PUT("api/v2/medical-card/vaccinations/{id}")
    fun editVaccination(@Path("id") vaccinationId: Long, @Body vaccination: Map<String, @JvmSuppressWildcards Any?>): Single<VaccinationModel>

    @DELETE("api/v2/medical-card/vaccinations/{id}")
    fun deleteVaccination(@Path("id") vaccinationId: Long): Completable

    /** Stores a file for a record of kind [target]; the answer names it. */
    @Multipart
    @POST("api/v2/medical-card/files")
    fun uploadFile(@Query("target") target: String, @Part file: MultipartBody.Part): Single<FileModel>

    /** A page of the comments on the record [medicalDataId] of kind [type] (its server name), newest first. */
    @GET("api/v2/medical-card/{type}/{id}/comments")
    fun getComments(
        @Path("type") type: String,
        @Path("id") medicalDataId: Long,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
    ): Single<List<CommentModel>>

    /**
     * {type} and {id} together pick the record; the map holds the comment's fields and the answer
     * is the stored comment.
     */
    @POST("api/v2/medical-card/{type}/{id}/comments")
    fun addComment(@Path("type") type: String, @Path("id") medicalDataId: Long, @Body comment: Map<String, @JvmSuppressWildcards Any?>): Single<CommentModel>

    /**
     * All three of type, record id and comment id go into the path, so the comment is only found
     * under the record it belongs to.
     */
    @PUT("api/v2/medical-card/{type}/{id}/comments/{commentId}")
    fun updateComment(
        @Path("type") type: String,
        @Path("id") medicalDataId: Long,
        @Path("commentId") commentId: Long,
        @Body comment: Map<String, @JvmSuppressWildcards Any?>,
    ): Single<CommentModel>

    /**
     * Removes one comment; as with the other deletes, only success or failure comes back.
     */
    @DELETE("api/v2/medical-card/{type}/{id}/comments/{commentId}")
    fun removeComment(@Path("type") type: String, @Path("id") medicalDataId: Long, @Path("commentId") commentId: Long): Completable

    /**
     * Reads one consultation; create and edit at the end of the interface answer with the same
     * model.
     */
    @GET("api/v2/medical-card/consultations/{id}")
    fun getConsultation(@Path("id") consultationId: Long): Single<ConsultationModel>

    /**
     * The read of one examination, on the path its edit and delete use.
     */
    @GET("api/v2/medical-card/examinations/{id}")
    fun getExamination(@Path("id") examinationId: Long): Single<ExaminationModel>

    /**
     * Reads one record from the dental-checkups path.
     */
    @GET("api/v2/medical-card/dental-checkups/{id}")
    fun getPelneZa(@Path("id") checkupId: Long): Single<me.ondoc.data.models.PelneZaModel>

    /**
     * The read of one personal note, on the path its edit and delete use.
     */
    @GET("api/v2/medical-card/personal-notes/{id}")
    fun getPersonalNote(@Path("id") noteId: Long): Single<me.ondoc.data.models.PersonalNoteModel>

    /**
     * Clinic notes are only read here; no call writes them.
     */
    @GET("api/v2/medical-card/clinic-notes/{id}")
    fun getClinicNote(@Path("id") noteId: Long): Single<me.ondoc.data.models.ClinicNoteModel>

    /**
     * Consultations use the same map-bodied create, edit and delete shape as the other records.
     */
    @POST("api/v2/medical-card/consultations")
    fun createConsultation(@Body consultation: Map<String, @JvmSuppressWildcards Any?>): Single<ConsultationModel>

    @PUT("api/v2/medical-card/consultations/{id}")
    fun editConsultation(@Path("id") consultationId: Long, @Body consultation: Map<String, @JvmSuppressWildcards Any?>): Single<ConsultationModel>

    @DELETE("api/v2/medical-card/consultations/{id}")
    fun deleteConsultation(@Path("id") consultationId: Long): Completable
}
