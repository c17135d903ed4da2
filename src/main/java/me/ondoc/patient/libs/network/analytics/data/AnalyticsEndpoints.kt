/*
 * Declares the Retrofit calls that post analytics events to the server, one endpoint for each kind
 * of event, each sending its request model as the body. Every method is a suspend function
 * returning nothing. A call resumes once the server answers, and a non-success status surfaces as
 * an HttpException.
 */
package me.ondoc.patient.libs.network.analytics.data

import models.AppointmentRequest
import models.AuthorizedUserRequest
import models.CampaignAnalyticsEvent
import models.DoctorsRequest
import models.EmcHealthPlanRequest
import models.EmcStartRequest
import models.MarketingRequest
import models.NewsAnalyticsEvent
import models.PaymentRequest
import models.ScreenOpenedRequest
import models.StoryAnalyticsEvent
import models.UnauthorizedUserRequest
import retrofit2.http.Body
import retrofit2.http.POST

/** The server's analytics endpoints (analytics.di creates them from the Retrofit), called by app.analytics.EventSink. */
interface AnalyticsEndpoints {
    /**
     * The paths are relative, so they resolve against the Retrofit base URL. A leading slash would
     * drop any path the base URL has.
     */
    @POST("api/v2/analytics/appointments")
    suspend fun appointments(@Body body: AppointmentRequest)

    @POST("api/v2/analytics/unauthorized-user")
    suspend fun unauthorizedUser(@Body body: UnauthorizedUserRequest)

    @POST("api/v2/analytics/authorized-user")
    suspend fun authorizedUser(@Body body: AuthorizedUserRequest)

    @POST("api/v2/analytics/screen-opened")
    suspend fun screenOpened(@Body body: ScreenOpenedRequest)

    @POST("api/v2/analytics/start-screen")
    suspend fun startScreen(@Body body: EmcStartRequest)

    @POST("api/v2/analytics/health-strategy")
    suspend fun healthStrategy(@Body body: EmcHealthPlanRequest)

    @POST("api/v2/analytics/doctors")
    suspend fun doctors(@Body body: DoctorsRequest)

    @POST("api/v2/analytics/marketing-survey")
    suspend fun marketingSurvey(@Body body: MarketingRequest)

    @POST("api/v2/analytics/payments")
    suspend fun payments(@Body body: PaymentRequest)

    /**
     * The story, campaign and news events take event models rather than request models, but they
     * are sent the same way.
     */
    @POST("api/v2/analytics/stories")
    suspend fun postStoryAnalytics(@Body body: StoryAnalyticsEvent)

    @POST("api/v2/analytics/campaigns")
    suspend fun postCampaignAnalytics(@Body body: CampaignAnalyticsEvent)

    @POST("api/v2/analytics/news")
    suspend fun postNewsAnalytics(@Body body: NewsAnalyticsEvent)
}
