package app.navigation.destinations

import androidx.compose.runtime.Composable
import app.campaign.service.CampaignServiceDetails
import androidx.compose.material3.SheetState
import me.ondoc.patient.core.navigation.Destination

/**
 * CampaignServiceDetails takes the destination only; the SheetState argument is discarded.
 */
val CampaignServiceDetailsScreen: @Composable (Destination.CampaignServiceDetails, SheetState) -> Unit =
  { destination, _ ->
    CampaignServiceDetails(destination)
  }
