/*
 * Retrofit calls for news sessions: loading one session together with the screen and navigation
 * source it was opened from, liking or disliking it, and listing its clinics.
 */
package me.ondoc.patient.libs.network.news.data

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

import news.NewsSession
import clinic.ClinicModel2

internal interface NewsEndpoints {

    @GET("api/v2/news/sessions/{id}")
    suspend fun getNewsBySessionId(
        @Path("id") id: Long,
        @Query("screen") screen: String,
        @Query("navigationSource") navigationSource: String
    ): NewsSession

    /**
     * Like and dislike are separate bodiless POSTs. Both return Response<Unit>, so success is read
     * from the status code rather than from a thrown exception.
     */
    @POST("api/v2/news/sessions/{id}/like")
    suspend fun likeNews(
        @Path("id") id: Long
    ): Response<Unit>

    @POST("api/v2/news/sessions/{id}/dislike")
    suspend fun dislikeNews(
        @Path("id") id: Long
    ): Response<Unit>

    @GET("api/v2/news/sessions/{id}/clinics")
    suspend fun getClinicsBySessionId(
        @Path("id") id: Long
    ): List<ClinicModel2>

}
