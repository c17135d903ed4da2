/*
 * Turns screen, profile, close and user callbacks into analytics events and passes each one to a
 * single shared EventStore, which is the only state this class holds.
 */
package app.analytics2

import analytics.AnalyticsEvent
import analytics.EventStore
import app.navigation2.NavigationSource
import app.ui.screens.CloseListener
import app.ui.screens.ProfileListener
import navigation.ScreenListener
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class AnalyticsEventDispatcher :
    ScreenListener,
    ProfileListener,
    CloseListener,
    KoinComponent {

    /**
     * Koin resolves the store lazily on the first callback, so the store must be registered before
     * any listener method runs.
     */
    private val eventStore: EventStore by inject()

    override fun onCancel() {
        eventStore.onEvent(AnalyticsEvent.Cancel)
    }

    override fun onProfileClick(profileId: Long) {
        eventStore.onEvent(AnalyticsEvent.ProfileClick(profileId))
    }

    override fun onProfileOpen(profileId: Long) {
        eventStore.onEvent(AnalyticsEvent.ProfileOpen)
    }

    override fun onScreenOpen(
        screenId: Long,
        title: Int?,
        isBottomNavigation: Boolean,
        source: String?,
        navigationSource: NavigationSource,
    ) {
        eventStore.onEvent(AnalyticsEvent.ScreenOpen(screenId, title, source, navigationSource))
    }

    override fun onScreenSelected(screenId: Long) {
        // A menu selection is recorded as a screen open with no title or source and
        // NavigationSource.MENU, so it falls into the same event type as onScreenOpen.
        eventStore.onEvent(AnalyticsEvent.ScreenOpen(screenId, null, null, NavigationSource.MENU))
    }

    override fun onClose() {
        eventStore.onEvent(AnalyticsEvent.Close)
    }

    override fun onUserOpen(userId: Long) {
        eventStore.onEvent(AnalyticsEvent.UserOpen(userId))
    }

}
