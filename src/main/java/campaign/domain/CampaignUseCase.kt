/*
 * Defines two loads: a campaign session tagged with the previous screen and entry point, and the
 * clinics of a session. Both wrap the outcome in a Result.
 */
package campaign.domain

import app.analytics.PreviousScreen
import app.navigation2.NavigationSource
import campaign.model.CampaignSession
import shared.models.ClinicModel2

interface CampaignUseCase {
    suspend fun getCampaignSessionById(
        sessionId: Long, previousScreen: PreviousScreen, navigationSource: NavigationSource?
    ): Result<CampaignSession>

    suspend fun getCampaignClinics(sessionId: Long): Result<List<ClinicModel2>>
}
