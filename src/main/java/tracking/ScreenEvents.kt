package tracking

import analytics.Analytics
import app.analytics.EntryPoint

/** The screens the analytics name. */
enum class Screen { Faq }

sealed interface ScreenEvent {
    /** [screen] opened, after [previousScreen], from [entryPoint]. */
    data class Opened(val screen: Screen, val previousScreen: Screen?, val entryPoint: EntryPoint) : ScreenEvent
}

/** Sends the screens' events to the analytics. */
object ScreenEvents {
    fun send(event: ScreenEvent) = when (event) {
        is ScreenEvent.Opened -> Analytics.track(
            "Screen view",
            mapOf("screen" to event.screen.name, "previous screen" to event.previousScreen?.name, "entry point" to event.entryPoint.name),
        )
    }
}
