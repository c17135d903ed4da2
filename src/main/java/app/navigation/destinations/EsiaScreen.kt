/*
 * Hosts EsiaFragment under the interop toolbar and builds its FragmentScreen right here instead of
 * through a mapping extension.
 */
package app.navigation.destinations

import androidx.compose.runtime.Composable
import androidx.core.os.bundleOf
import androidx.compose.material3.SheetState
import fragment.FragmentScreen
import navigation.interop.LegacySingleFragmentToolbarInteropScreen
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.ui.screens.settings.EsiaFragment

@Composable
internal fun EsiaScreen(
    destination: Destination.Esia,
    bottomSheetState: SheetState,
) {
    LegacySingleFragmentToolbarInteropScreen(
        FragmentScreen(
            tag = EsiaFragment::class.java.name,
            arguments = bundleOf("source" to destination.source),
        ),
    )
}
