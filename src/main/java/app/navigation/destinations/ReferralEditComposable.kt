/*
 * Maps the medical referral edit destination to MedicalReferralEditScreen, forwarding both the
 * destination and the sheet state; no other destination in this package passes the sheet state on.
 */
package app.navigation.destinations

import androidx.compose.runtime.Composable
import app.ui.scaffold.MedicalReferralEditScreen
import androidx.compose.material3.SheetState
import me.ondoc.patient.core.navigation.Destination

val ReferralEditComposable: @Composable (Destination.MedicalReferrals.MedicalReferralsDetails.Edit, SheetState) -> Unit =
    { destination, bottomSheetState ->
        MedicalReferralEditScreen(destination, bottomSheetState)
    }
