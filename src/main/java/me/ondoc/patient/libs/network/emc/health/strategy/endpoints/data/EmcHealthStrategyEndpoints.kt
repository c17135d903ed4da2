/*
 * Retrofit calls for the Emc health strategy: participation status, goals and archived goals, body
 * condition and its dates, a monthly calendar with per-day referrals, active, archived and single
 * referrals, and medical-record notes. List calls page with offset and limit. Calls that return
 * Response leave status checks to the caller, and the rest throw on non-2xx.
 */
package me.ondoc.patient.libs.network.emc.health.strategy.endpoints.data

import health.strategy.models.HealthStrategyGoal
import health.strategy.models.HealthStrategyGoals
import health.strategy.models.HealthStrategyParticipation
import health.strategy.models.MedicalRecord
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface EmcHealthStrategyEndpoints {

    @GET("api/v2/emcmos/health-strategy/participation-status")
    suspend fun getHealthStrategy(
    ): Response<HealthStrategyParticipation>

    /**
     * The body type inside Response is nullable, so callers must handle a missing body as well as
     * a failed status.
     */
    @GET("api/v2/emcmos/health-strategy/goals")
    suspend fun getGoals(
    ): Response<HealthStrategyGoals?>

    @GET("api/v2/emcmos/health-strategy/goals/archived")
    suspend fun getArchivedGoals(
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
    ): List<HealthStrategyGoal>

    @POST("api/v2/emcmos/health-strategy/confirm-welcome-letter")
    suspend fun confirmWelcomeLetter(
    ): Response<Unit>

    @GET("api/v2/emcmos/health-strategy/body-condition/dates")
    suspend fun getBodyConditionDates(
    ): List<BodyConditionDateModel>

    @GET("api/v2/emcmos/health-strategy/body-condition")
    suspend fun getBodyCondition(
        @Query("date") date: String
    ): Response<BodyConditionModel>

    /**
     * Uses the general medical-records path, not the health-strategy prefix; each type is sent as
     * its own types[] parameter and doctor is always required.
     */
    @GET("api/v2/medical-records")
    suspend fun getNotes(
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
        @Query("types[]") types: List<String>,
        @Query("doctor") doctorId: Long,
    ): List<MedicalRecord>

    @GET("api/v2/emcmos/health-strategy/calendar/month")
    suspend fun getDatesWithReferrals(
        @Query("startOfMonth") startOfMonth: String
    ): List<HealthStrategyCalendarDayDateModel>

    @GET("api/v2/emcmos/health-strategy/calendar/day")
    suspend fun getReferralsForDay(
        @Query("date") date: String
    ): List<HealthStrategyCalendarDayResponseModel>

    /**
     * A null isRead is dropped from the query, so no read filter is sent, and an empty visitTypes
     * list adds no visitTypes[] parameter at all.
     */
    @GET("api/v2/emcmos/health-strategy/referrals/active")
    suspend fun getActiveReferralsList(
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
        @Query("visitTypes[]") visitTypes: List<String>,
        @Query("isRead") isRead: Boolean?
    ): List<HealthStrategyMedicalRecordModel>

    @GET("api/v2/emcmos/health-strategy/referrals/archived")
    suspend fun getArchivedReferrals(
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
    ): List<HealthStrategyMedicalRecordModel>

    /**
     * Returns the body directly, so a non-2xx status throws, unlike the Response-wrapped calls
     * above.
     */
    @GET("api/v2/emcmos/health-strategy/referrals/{id}")
    suspend fun getReferralDetails(
        @Path("id") id: Long
    ): HealthStrategyMedicalRecordModel

}
