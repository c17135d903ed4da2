/*
 * Maps the comments list destination to a composable that hosts the screen from
 * CommentsListScreens.createScreen in LegacySingleFragmentToolbarInteropScreen, with no second
 * argument.
 */
package app.navigation.destinations

import androidx.compose.runtime.Composable
import commentslist.CommentsListScreens
import androidx.compose.material3.SheetState
import me.ondoc.patient.core.navigation.Destination
import navigation.interop.LegacySingleFragmentToolbarInteropScreen

val CommentsListComposable: @Composable (Destination.CommentsList, SheetState) -> Unit =
    { destination, _ ->
        LegacySingleFragmentToolbarInteropScreen(CommentsListScreens.createScreen(destination))
    }
