package app.navigation.destinations

import androidx.compose.runtime.Composable
import diagnoses.DiagnosesSearchScreen
import e1.a3_2
import me.ondoc.patient.core.navigation.Destination

/**
 * Shows diagnosis search for the destination. Only the destination reaches the screen, so only it
 * affects skipping.
 */
val DiagnosesSearchComposable: @Composable (Destination.MedicalReferrals.DiagnosesSearch, a3_2) -> Unit =
    { destination, _ ->
        DiagnosesSearchScreen(destination)
    }
