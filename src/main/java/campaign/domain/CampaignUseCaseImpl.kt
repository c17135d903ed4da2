/*
 * Fetches campaign data from the marketing endpoints inside BaseUseCase's safeCall, which produces
 * the Result, and maps the session through CampaignMapper.
 */
package campaign.domain

import analytics.routes.ScreenRoutes
import app.analytics.PreviousScreen
import app.analytics.toEntryPointName
import app.analytics.toScreenName
import app.navigation2.NavigationSource
import app.navigation2.asAnalyticModel
import campaign.model.CampaignSession
import core.domain.BaseUseCase
import me.ondoc.patient.libs.network.marketing.data.MarketingEndpoints
import shared.models.ClinicModel2

class CampaignUseCaseImpl internal constructor(private val marketingEndpoints: MarketingEndpoints) : BaseUseCase(), CampaignUseCase {
    override suspend fun getCampaignSessionById(
        sessionId: Long, previousScreen: PreviousScreen, navigationSource: NavigationSource?
    ): Result<CampaignSession> = safeCall {
        // Screens outside the known routes are sent empty
        val screen = previousScreen.toScreenName().takeIf { ScreenRoutes.all().contains(it) }
        // asAnalyticModel gives null only for a null source, so a missing source leaves the entry
        // point null.
        val entryPoint = navigationSource?.asAnalyticModel()?.toEntryPointName()
        // Missing screen or entry point values are sent as empty strings; the request is still
        // made with them rather than skipped.
        CampaignMapper.toCampaignSession(marketingEndpoints.getCampaignById(sessionId, screen.orEmpty(), entryPoint.orEmpty()))
    }

    override suspend fun getCampaignClinics(sessionId: Long): Result<List<ClinicModel2>> = safeCall {
        marketingEndpoints.getClinicsByCampaignSessionId(sessionId)
    }
}
