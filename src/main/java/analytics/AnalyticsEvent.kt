package analytics

import app.analytics.PreviousScreen
import app.navigation2.NavigationSource

/** What the user did, as the analytics record it. */
sealed interface AnalyticsEvent {
    data object Cancel : AnalyticsEvent
    data class ProfileClick(val profileId: Long) : AnalyticsEvent
    data object ProfileOpen : AnalyticsEvent
    data class ScreenOpen(
        val screenId: Long,
        val title: Int?,
        val source: String?,
        val navigationSource: NavigationSource,
    ) : AnalyticsEvent
    data object Close : AnalyticsEvent
    data class UserOpen(val userId: Long) : AnalyticsEvent

    /** A clinic review asked for from the archive feed item [feedId] was sent. */
    data class ClinicReviewSent(val feedId: Long) : AnalyticsEvent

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

    object Profile {
        object Settings {
            /** The state-services account was linked or unlinked in the settings. */
            enum class EsiaAnalytics : AnalyticsEvent { CONNECTED, DISCONNECTED }
        }
    }
}

/** Receives the analytics events. */
fun interface EventStore {
    fun onEvent(event: AnalyticsEvent)
}

/** Sends each event to the app's analytics log. */
class AnalyticsEventLog : EventStore {
    override fun onEvent(event: AnalyticsEvent) {
        Analytics.track(event.toString())
    }
}
