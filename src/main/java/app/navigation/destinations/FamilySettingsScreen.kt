package app.navigation.destinations

import androidx.compose.runtime.Composable
import e1.a3_2
import family.settings.FamilySettingsFragment
import fragment.FragmentScreen
import navigation.interop.LegacySingleFragmentToolbarInteropScreen
import me.ondoc.patient.core.navigation.Destination

@Composable
internal fun FamilySettingsScreen(
    destination: Destination.FamilySettings,
    bottomSheetState: a3_2,
) {
    LegacySingleFragmentToolbarInteropScreen(
        FragmentScreen(
            tag = FamilySettingsFragment::class.java.name,
            arguments = null,
        ),
    )
}
