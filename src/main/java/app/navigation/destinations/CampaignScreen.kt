package app.navigation.destinations

import androidx.compose.runtime.Composable
import app.campaign.Campaign
import e1.a3_2
import me.ondoc.patient.core.navigation.Destination

/**
 * Campaign gets both the destination and the a3_2 argument, passed through unchanged.
 */
val CampaignScreen: @Composable (Destination.Campaign, a3_2) -> Unit =
  { destination, bottomSheetState ->
    Campaign(destination, bottomSheetState)
  }
