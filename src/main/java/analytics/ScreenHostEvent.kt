package analytics

/** What a screen host reports to the analytics: a flow started again from [Reset.source], the insurance certificate's step done. */
sealed interface ScreenHostEvent {
    data class Reset(val source: Any, val previousScreen: Any?, val entryPoint: Any?) : ScreenHostEvent

    object Insurance {
        object Certificate {
            data object Finish : ScreenHostEvent
        }
    }
}

/** The sign-in flow as a source of screens. */
data object AuthFlowSource

/** Records [event] in the app's analytics log. */
fun sendEvent(event: ScreenHostEvent) = Analytics.track(event.toString())
