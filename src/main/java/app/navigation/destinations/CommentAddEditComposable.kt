/*
 * Maps the comment add/edit destination to a composable that builds CommentAddEditScreens from it
 * and hosts the result in LegacySingleFragmentToolbarInteropScreen.
 */
package app.navigation.destinations

import androidx.compose.runtime.Composable
import comment.edit.CommentAddEditScreens
import androidx.compose.material3.SheetState
import me.ondoc.patient.core.navigation.Destination
import navigation.interop.LegacySingleFragmentToolbarInteropScreen

val CommentAddEditComposable: @Composable (Destination.CommentAddEdit, SheetState) -> Unit =
    { destination, _ ->
        LegacySingleFragmentToolbarInteropScreen(CommentAddEditScreens(destination))
    }
