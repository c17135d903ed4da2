package app.navigation.destinations

import androidx.compose.runtime.Composable
import androidx.compose.material3.SheetState
import me.ondoc.patient.core.navigation.Destination
import navigation.interop.FragmentInteropScreen
import story.StoryScreens

/**
 * Hosts a fragment story screen built from the destination. bottomSheetState is never read.
 */
object StoryComposable {

    @Composable
    operator fun invoke(destination: Destination.Story, bottomSheetState: SheetState) {
        // The second argument is a constant false, so the story screen takes its own size.
        FragmentInteropScreen(StoryScreens.createScreen(destination), false)
    }
}
