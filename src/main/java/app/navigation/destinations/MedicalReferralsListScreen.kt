package app.navigation.destinations

import androidx.compose.runtime.Composable
import app.referrals.MedicalReferralsList
import e1.a3_2
import me.ondoc.patient.core.navigation.Destination

/**
 * MedicalReferralsList needs only the destination; the a3_2 argument is ignored.
 */
val MedicalReferralsListScreen: @Composable (Destination.MedicalReferrals.MedicalReferralsList, a3_2) -> Unit =
  { destination, _ ->
    MedicalReferralsList(destination)
  }
