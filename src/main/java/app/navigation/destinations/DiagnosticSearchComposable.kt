package app.navigation.destinations

import androidx.compose.runtime.Composable
import diagnostics.DiagnosticSearchScreen
import e1.a3_2
import me.ondoc.patient.core.navigation.Destination

/**
 * Shows diagnostic search for the destination. The bottom sheet argument is unused and does not
 * affect skipping.
 */
val DiagnosticSearchComposable: @Composable (Destination.MedicalReferrals.DiagnosticSearch, a3_2) -> Unit = { destination, _ ->
    DiagnosticSearchScreen(destination)
}
