package app.navigation.destinations

import androidx.compose.runtime.Composable
import app.campaign.service.CampaignServiceDetails
import e1.a3_2
import me.ondoc.patient.core.navigation.Destination

/**
 * CampaignServiceDetails takes the destination only; the a3_2 argument is discarded.
 */
val CampaignServiceDetailsScreen: @Composable (Destination.CampaignServiceDetails, a3_2) -> Unit =
  { destination, _ ->
    CampaignServiceDetails(destination)
  }
