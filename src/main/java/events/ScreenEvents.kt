package events

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import app.home.LegacyHomeScreenEvent
import app.legacy.LegacyInteropEvents

/** What happens to the screens of the host activity. */
sealed interface ScreenEvent {
    /** A screen came (back) to the front, or something shown on it was read. */
    data object Opened : ScreenEvent
}

fun interface ScreenEvents {
    fun onEvent(event: ScreenEvent)
}

/** Composed once in the host activity's content. */
fun interface ScreenEventsContent {
    @Composable
    fun Content()
}

/** A screen opened: the root's badges are fetched again, as they may have changed meanwhile. */
class BadgeRefreshOnScreenEvents(private val events: LegacyInteropEvents) : ScreenEvents, ScreenEventsContent {

    override fun onEvent(event: ScreenEvent) {
        when (event) {
            ScreenEvent.Opened -> events.send(LegacyHomeScreenEvent.RefreshBadges)
        }
    }

    /** The host's content is (re)composed when its activity is created again. */
    @Composable
    override fun Content() {
        LaunchedEffect(Unit) { onEvent(ScreenEvent.Opened) }
    }
}
