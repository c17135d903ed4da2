/*
 * Maps the medicine add/edit destination to a composable that hosts the result of
 * MedicineAddEditScreens.createScreen in LegacySingleFragmentToolbarInteropScreen; the sheet state
 * is dropped.
 */
package app.navigation.destinations

import androidx.compose.runtime.Composable
import androidx.compose.material3.SheetState
import me.ondoc.patient.core.navigation.Destination
import medicineedit.MedicineAddEditScreens
import navigation.interop.LegacySingleFragmentToolbarInteropScreen

val MedicineAddEditComposable: @Composable (Destination.MedicineAddEdit, SheetState) -> Unit =
    { destination, _ ->
        LegacySingleFragmentToolbarInteropScreen(MedicineAddEditScreens.createScreen(destination))
    }
