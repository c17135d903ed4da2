package me.ondoc.patient.data

import io.reactivex.Completable
import me.ondoc.patient.core.navigation.Destination
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** The server's doctor and clinic reviews. */
interface ReviewsEndpoints {

    /** What a review of [doctorId] shows: the doctor and the clinics the doctor sees patients in. */
    @GET("api/v2/doctors/{id}/review-info")
    suspend fun getDoctorReviewInfo(@Path("id") doctorId: Long): Destination.DoctorReview.LoadedDoctorInfo

    /** [doctorId]'s reviews, one page from [offset]. */
    @GET("api/v2/doctors/{id}/reviews")
    suspend fun getDoctorReviews(@Path("id") doctorId: Long, @Query("offset") offset: Int): List<reviewdata.ReviewData>

    /** Reviews [doctorId]'s visit at [clinicId]; a null mark or comment is left out. */
    @FormUrlEncoded
    @POST("api/v2/doctors/{id}/reviews")
    suspend fun sendDoctorReview(
        @Path("id") doctorId: Long,
        @Field("clinicId") clinicId: Long,
        @Field("attitudeMark") attitudeMark: Int?,
        @Field("questionsMark") questionsMark: Int?,
        @Field("understandMark") understandMark: Int?,
        @Field("isRecommend") isRecommend: Boolean?,
        @Field("comment") comment: String?,
    )

    /** Reviews [clinicId] as the signed-in patient; a null comment is left out. */
    @FormUrlEncoded
    @POST("api/v2/clinics/{id}/reviews")
    fun sendClinicReview(
        @Path("id") clinicId: Long,
        @Field("timeMark") timeMark: Int,
        @Field("politenessMark") politenessMark: Int,
        @Field("comfortMark") comfortMark: Int,
        @Field("isRecommend") isRecommend: Boolean,
        @Field("comment") comment: String?,
    ): Completable
}
