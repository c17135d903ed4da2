package diagnoses

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.platform.ui.widgets.AddEditMkbView

/** The diagnoses search: a diagnosis field whose suggestions the server gives as the user types. */
@Composable
fun DiagnosesSearchScreen(@Suppress("UNUSED_PARAMETER") destination: Destination.MedicalReferrals.DiagnosesSearch) {
    AndroidView(
        factory = { context -> AddEditMkbView(context, null) },
        modifier = Modifier.fillMaxWidth(),
        onRelease = { it.destroy() },
    )
}
