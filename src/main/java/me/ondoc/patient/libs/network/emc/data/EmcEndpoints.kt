/*
 * Retrofit calls for Emc counters, loyalty membership status, upcoming payments and vaccination
 * requests. Paths are relative, so they resolve against the client's base URL.
 */
package me.ondoc.patient.libs.network.emc.data

import emc.models.EmcCountersModel
import emc.models.VaccinationRequestModel
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface EmcEndpoints {

    @GET("api/v2/emcmos/counters")
    suspend fun getCounters(
    ): EmcCountersModel

    @GET("api/v2/emcmos/loyalty-program/membership-status")
    suspend fun getMembershipStatus(): MembershipStatusModel

    /**
     * Wrapped in Response with a nullable body type, so a non-2xx status reaches the caller as a
     * value and body() may be null.
     */
    @GET("api/v2/emcmos/upcoming-payments")
    suspend fun getUpcomingPayments(): Response<LoyaltyProgramWaitingPaymentsModel?>

    @POST("api/v2/emcmos/vaccination")
    suspend fun postVaccinationRequest(
        @Body request: VaccinationRequestModel,
    ): Response<Unit>
}
