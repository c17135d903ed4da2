/*
 * Maps the medical referral view destination to MedicalReferralViewScreen with the destination
 * alone; unlike the edit destination, the sheet state is not forwarded.
 */
package app.navigation.destinations

import androidx.compose.runtime.Composable
import androidx.compose.material3.SheetState
import me.ondoc.patient.core.navigation.Destination
import referralview.MedicalReferralViewScreen

val ReferralViewComposable: @Composable (Destination.MedicalReferrals.MedicalReferralsDetails.View, SheetState) -> Unit =
    { destination, _ ->
        MedicalReferralViewScreen(destination)
    }
