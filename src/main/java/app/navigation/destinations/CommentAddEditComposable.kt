package app.navigation.destinations

import androidx.compose.runtime.Composable
import comment.edit.CommentAddEditScreens
import e1.a3_2
import me.ondoc.patient.core.navigation.Destination
import navigation.interop.LegacySingleFragmentToolbarInteropScreen

/**
 * Wraps the fragment-based comment add/edit screen for the destination. The bottom sheet argument
 * is ignored.
 */
val CommentAddEditComposable: @Composable (Destination.CommentAddEdit, a3_2) -> Unit =
    { destination, _ ->
        LegacySingleFragmentToolbarInteropScreen(CommentAddEditScreens(destination))
    }
