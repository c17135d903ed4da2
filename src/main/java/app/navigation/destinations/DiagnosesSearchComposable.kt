/*
 * Maps the diagnoses search destination of medical referrals straight to DiagnosesSearchScreen,
 * with no interop wrapper and without the sheet state.
 */
package app.navigation.destinations

import androidx.compose.runtime.Composable
import diagnoses.DiagnosesSearchScreen
import androidx.compose.material3.SheetState
import me.ondoc.patient.core.navigation.Destination

val DiagnosesSearchComposable: @Composable (Destination.MedicalReferrals.DiagnosesSearch, SheetState) -> Unit =
    { destination, _ ->
        DiagnosesSearchScreen(destination)
    }
