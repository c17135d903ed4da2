/*
 * Event for a marketing campaign click, carrying that campaign's session id.
 */
package app.synetec

import app.synetec.BaseSyneTecViewModel.Event

data class OnMarketingCampaignClicked(
    val campaignSessionId: Long
) : Event
