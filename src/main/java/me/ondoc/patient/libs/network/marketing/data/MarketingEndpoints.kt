/*
 * Retrofit calls for marketing campaign sessions: a paged list for one clinic, a single session by
 * id, and the clinics linked to a session.
 */
package me.ondoc.patient.libs.network.marketing.data

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

import clinic.ClinicModel2
import marketing.Campaign

internal interface MarketingEndpoints {

    @GET("api/v2/marketing/campaigns/sessions")
    suspend fun getCampaignList(
        @Query("clinic") clinicId: Long,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int
    ): List<Campaign>

    /**
     * The return type is marketing.models.Campaign, which is not the imported marketing.Campaign
     * that the list call returns. screen and navigationSource go out as query parameters on every
     * request.
     */
    @GET("api/v2/marketing/campaigns/sessions/{sessionId}")
    suspend fun getCampaignById(
        @Path("sessionId") sessionId: Long,
        @Query("screen") launchScreen: String,
        @Query("navigationSource") navigationSource: String
    ): marketing.models.Campaign

    @GET("api/v2/marketing/campaigns/sessions/{sessionId}/clinics")
    suspend fun getClinicsByCampaignSessionId(
        @Path("sessionId") sessionId: Long
    ): List<ClinicModel2>

}
