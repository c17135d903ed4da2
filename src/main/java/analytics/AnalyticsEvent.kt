package analytics

import app.analytics.PreviousScreen

/** The analytics events the screens send. */
sealed interface AnalyticsEvent {
    /** [screen] was opened, coming from [previousScreen]. */
    data class ScreenOpened(val screen: PreviousScreen, val previousScreen: PreviousScreen?, val extra: Any?) : AnalyticsEvent

    typealias ScreenView = ScreenOpened

    object Auth {
        object Login {
            data object ForgotPassword : AnalyticsEvent
        }
    }

    object Action {
        object PinCode {
            data object EnablePinClicked : AnalyticsEvent
        }
    }
}
