package app.navigation.destinations

import androidx.compose.runtime.Composable
import app.campaign.Campaign
import androidx.compose.material3.SheetState
import me.ondoc.patient.core.navigation.Destination

/**
 * Campaign gets both the destination and the SheetState argument, passed through unchanged.
 */
val CampaignScreen: @Composable (Destination.Campaign, SheetState) -> Unit =
  { destination, bottomSheetState ->
    Campaign(destination, bottomSheetState)
  }
