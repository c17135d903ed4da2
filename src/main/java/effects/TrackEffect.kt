package effects

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

/** Runs [track] once, when the calling screen first enters the composition. */
@Composable
fun TrackEffect(track: () -> Unit) {
    LaunchedEffect(Unit) { track() }
}
