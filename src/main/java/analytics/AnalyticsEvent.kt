package analytics

import app.analytics.EntryPoint
import app.analytics.PreviousScreen
import app.analytics.ScreenMapper
import app.navigation2.NavigationSource
import viewcontract.EventHandler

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

    /** [screen] was opened, coming from [previousScreen], by way of [entryPoint]. */
    data class ScreenOpened(val screen: PreviousScreen, val previousScreen: PreviousScreen?, val entryPoint: EntryPoint?) : AnalyticsEvent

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

    /** A booking of an [appointmentType] (null: still to be chosen) was started from [origin]. */
    data class BookingStarted(val appointmentType: eh0.AppointmentType?, val origin: Origin) : AnalyticsEvent {
        sealed interface Origin {
            /** The screen of that analytics name. */
            data class FromScreen(val screen: String) : Origin
        }
    }

    object Profile {
        object Settings {
            /** The state-services account was linked or unlinked in the settings. */
            enum class EsiaAnalytics : AnalyticsEvent { CONNECTED, DISCONNECTED }
        }
    }
}

/** The app's events under the names the Compose screens use. */
object AnalyticsEvents {
    typealias ScreenOpen = AnalyticsEvent.ScreenOpened
}

/**
 * Receives the analytics events: each is sent on (ScreenMapper: the app's log, the server's
 * analytics for a screen opened), then handed to the store as any event.
 */
interface EventStore : EventHandler {
    fun onEvent(event: AnalyticsEvent) {
        ScreenMapper.track(event)
        onEvent(event as Any)
    }
}
