/*
 * Retrofit calls for the feed: actual and before-actual widgets, daily and history items paged by
 * offset and limit with a types[] filter, a greeting, hiding an item, and the BelsaTra get and
 * delete.
 */
package me.ondoc.patient.libs.network.feed.data

import family.models.FeedGreeting
import family.models.FeedItem
import family.models.FeedWidget
import opinion.models.OpinionDetails
import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface FeedEndpoints {
	@GET("api/v2/feed/actual")
	suspend fun getActual(): List<FeedWidget>

	/**
	 * Each entry in types becomes its own types[] parameter; getFeedHistory takes the same paging
	 * and type filter.
	 */
	@GET("api/v2/feed/today")
	suspend fun getFeedDaily(
		@Query("offset") offset: Int,
		@Query("limit") limit: Int,
		@Query("types[]") types: List<String>,
	): List<FeedItem>

	@GET("api/v2/feed/history")
	suspend fun getFeedHistory(
		@Query("offset") offset: Int,
		@Query("limit") limit: Int,
		@Query("types[]") types: List<String>,
	): List<FeedItem>

	@POST("api/v2/feed/{feedId}/hide")
	suspend fun hideFeedItem(
		@Path("feedId") feedId: Long,
	): Response<Unit>

	@GET("api/v2/feed/greeting")
	suspend fun getGreeting(): FeedGreeting

	@GET("api/v2/feed/before-actual")
	suspend fun getBeforeActualWidgets(
		@Query("appReleasedAt") releaseDate: String,
	): List<FeedWidget>

	/**
	 * Same path as getBelsaTra, and only the HTTP method differs. Response<Unit> keeps errors
	 * from throwing.
	 */
	@DELETE("api/v2/opinion")
	suspend fun deleteBelsaTra(
	): Response<Unit>

	/**
	 * Returns the body directly, so an HTTP error throws here, unlike the delete on the same path.
	 */
	@GET("api/v2/opinion")
	suspend fun getBelsaTra()
		: OpinionDetails

}
