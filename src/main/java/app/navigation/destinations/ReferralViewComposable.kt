package app.navigation.destinations

import androidx.compose.runtime.Composable
import e1.a3_2
import me.ondoc.patient.core.navigation.Destination
import referralview.MedicalReferralViewScreen

/**
 * Shows the referral view for a destination. bottomSheetState is never read, so it plays no part
 * in skipping.
 */
val ReferralViewComposable: @Composable (Destination.MedicalReferrals.MedicalReferralsDetails.View, a3_2) -> Unit =
    { destination, _ ->
        MedicalReferralViewScreen(destination)
    }
