package app.navigation.destinations

import androidx.compose.runtime.Composable
import e1.a3_2
import me.ondoc.patient.core.navigation.Destination
import medicineedit.MedicineAddEditScreens
import navigation.interop.LegacySingleFragmentToolbarInteropScreen

/**
 * Wraps the fragment-based medicine add/edit screen for the destination. bottomSheetState is never
 * read.
 */
val MedicineAddEditComposable: @Composable (Destination.MedicineAddEdit, a3_2) -> Unit =
    { destination, _ ->
        LegacySingleFragmentToolbarInteropScreen(MedicineAddEditScreens.createScreen(destination))
    }
