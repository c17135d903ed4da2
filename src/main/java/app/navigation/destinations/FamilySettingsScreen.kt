/*
 * Hosts FamilySettingsFragment under the interop toolbar, with the fragment's fully qualified
 * class name as its tag.
 */
package app.navigation.destinations

import androidx.compose.runtime.Composable
import androidx.compose.material3.SheetState
import family.settings.FamilySettingsFragment
import fragment.FragmentScreen
import navigation.interop.LegacySingleFragmentToolbarInteropScreen
import me.ondoc.patient.core.navigation.Destination

@Composable
internal fun FamilySettingsScreen(
    destination: Destination.FamilySettings,
    bottomSheetState: SheetState,
) {
    LegacySingleFragmentToolbarInteropScreen(
        FragmentScreen(
            tag = FamilySettingsFragment::class.java.name,
            arguments = null,
        ),
    )
}
