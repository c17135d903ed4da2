package app.navigation.destinations

import androidx.compose.runtime.Composable
import app.referrals.MedicalReferralsList
import androidx.compose.material3.SheetState
import me.ondoc.patient.core.navigation.Destination

/**
 * MedicalReferralsList needs only the destination; the SheetState argument is ignored.
 */
val MedicalReferralsListScreen: @Composable (Destination.MedicalReferrals.MedicalReferralsList, SheetState) -> Unit =
  { destination, _ ->
    MedicalReferralsList(destination)
  }
