package me.ondoc.patient.data

import io.reactivex.Maybe
import io.reactivex.Single
import me.ondoc.data.models.MkbModel
import me.ondoc.data.models.response.NotificationSettings
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

/** The patient's endpoints of the app's server. */
interface PatientEndpoints {

    /** Diagnoses (MKB codes) whose code or title contains the query, one page. */
    @GET("api/v2/mkb")
    fun searchMkb(
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("query") query: String,
    ): Single<List<MkbModel>>

    /** A null email or phone is left out of the form. */
    @FormUrlEncoded
    @POST("api/v2/feedback")
    fun feedback(
        @Field("name") name: String,
        @Field("text") text: String,
        @Field("email") email: String?,
        @Field("phone") phone: String?,
        @Field("additionalData") additionalData: String,
    ): Single<Unit>

    @POST("api/v2/drabebex/consultation/cancel")
    fun cancelDrabeBexConsultation(): Maybe<Unit>

    @GET("api/v2/notifications/settings")
    fun getNotificationsSettings(): Single<NotificationSettings>

    /** Changes the settings named in the body and answers with all of them. */
    @PUT("api/v2/notifications/settings")
    fun updateNotificationsSettings(@Body settings: Map<String, Boolean>): Single<NotificationSettings>
}
