package app.navigation.destinations

import androidx.compose.runtime.Composable
import e1.a3_2
import me.ondoc.patient.core.navigation.Destination
import navigation.interop.FragmentInteropScreen
import story.StoryScreens

/**
 * Hosts a fragment story screen built from the destination. bottomSheetState is never read.
 */
object StoryComposable {

    @Composable
    operator fun invoke(destination: Destination.Story, bottomSheetState: a3_2) {
        // The second argument is a constant false, so the story screen takes its own size.
        FragmentInteropScreen(StoryScreens.createScreen(destination), false)
    }
}
