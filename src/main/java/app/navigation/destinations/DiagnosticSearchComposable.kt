/*
 * Maps the diagnostic search destination of medical referrals directly to DiagnosticSearchScreen,
 * passing the destination and leaving the sheet state out.
 */
package app.navigation.destinations

import androidx.compose.runtime.Composable
import diagnostics.DiagnosticSearchScreen
import androidx.compose.material3.SheetState
import me.ondoc.patient.core.navigation.Destination

val DiagnosticSearchComposable: @Composable (Destination.MedicalReferrals.DiagnosticSearch, SheetState) -> Unit = { destination, _ ->
    DiagnosticSearchScreen(destination)
}
