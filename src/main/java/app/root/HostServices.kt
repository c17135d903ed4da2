package app.root

import analytics.Analytics
import android.app.Activity
import android.content.Intent
import app.deeplink.DeepLinkUtils
import app.navigation.items.ActivityLauncher
import app.navigation.items.UnreadMessageWatcher
import counters.CountersInteractor
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.runningFold
import me.ondoc.platform.config.JsonConfig
import me.ondoc.platform.config.bottomNavItems
import me.ondoc.platform.config.drawerItems
import navkeys.homeNavKey
import navstate.MenuAsRoutesSource
import screens.ScreenRegistry
import app.navigation.items.navItemForNavKey

/** Records how the host activity was opened: by the launcher, a deep link or another app. */
internal class LaunchTracker : ActivityLauncher {
    override fun launch(intent: Intent, activity: Activity) {
        Analytics.track(
            "Host opened",
            mapOf(
                "screen" to activity.javaClass.simpleName,
                "action" to intent.action,
                "deep_link" to DeepLinkUtils.getDeepLink(intent),
            ),
        )
    }
}

/**
 * Calls its listeners each time the count of unread messages the server gives drops, that is,
 * when a message was read.
 */
internal class UnreadCountWatcher(private val countersInteractor: CountersInteractor) : UnreadMessageWatcher {

    private var scope = MainScope()

    override fun addOnMessageReadListener(onMessageRead: () -> Unit) {
        countersInteractor.observeCounters()
            .filterNotNull()
            .map { it.userCounters.unreadMessagesCount }
            .runningFold(Pair<Int?, Int?>(null, null)) { (_, last), count -> last to count }
            .onEach { (before, now) -> if (before != null && now != null && now < before) onMessageRead() }
            .launchIn(scope)
    }

    override fun stop() {
        scope.cancel()
        scope = MainScope()
    }
}

/** The menus' screens as the config sets them; the home screen is always in the bottom bar. */
internal class ConfigMenuRoutes(private val config: JsonConfig) : MenuAsRoutesSource {

    override fun visibleRoutes(): Set<ScreenRegistry> =
        (listOfNotNull(homeNavKey().navItemForNavKey().destinationKey) +
            config.bottomNavItems().mapNotNull { it.destinationKey }).toSet()

    override fun sideMenuRoutes(): Set<ScreenRegistry> =
        config.drawerItems().mapNotNull { it.destinationKey }.toSet()

    override fun routes(): Set<ScreenRegistry> = sideMenuRoutes() - visibleRoutes()
}
