package app.navigation.destinations

import androidx.compose.runtime.Composable
import androidx.core.os.bundleOf
import e1.a3_2
import fragment.FragmentScreen
import navigation.interop.LegacySingleFragmentToolbarInteropScreen
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.ui.screens.settings.EsiaFragment

@Composable
internal fun EsiaScreen(
    destination: Destination.Esia,
    bottomSheetState: a3_2,
) {
    LegacySingleFragmentToolbarInteropScreen(
        FragmentScreen(
            tag = EsiaFragment::class.java.name,
            arguments = bundleOf("source" to destination.source),
        ),
    )
}
