package app.root

import me.ondoc.patient.core.navigation.Destination
import navigator.NavigationSource
import app.navigation2.Navigator
import app.navigation2.SharedElement
import navigation.keys.ScreenKey
import navigation.keys.toRoute
import navstate.CurrentScreenProvider
import navstate.MenuAsRoutesSource
import navstate.homeScreenKey
import navstate.toScreenKey
import screens.ScreenRegistry

/**
 * Routes navigation between two navigators:
 * - [innerBottomBarNavigation] — the navigator inside the app root (bottom bar and side menu).
 * - [outerRootNavigation] — the root-level navigator.
 *
 * Routing rules (forward — [navigateTo]):
 * 1. A caller-specified `popUpTo` is always handled by [outerRootNavigation].
 * 2. When the outer current screen is NOT [Destination.AppRoot]: forward to [outerRootNavigation].
 * 3. When the outer current screen IS [Destination.AppRoot]:
 *    a. The destination belongs to the inner navigator if it is one of the visible routes,
 *       or one of the side-menu routes while the inner current screen is the side menu.
 *    b. If it belongs to the inner navigator and is the home screen: pop the inner
 *       navigator up to the home screen.
 *    c. If it belongs to the inner navigator and is not the home screen: navigate the inner
 *       navigator there, popping up to the home screen unless it is a side-menu route.
 *    d. Otherwise forward to [outerRootNavigation].
 *
 * Reverse — [navigateBack]:
 * - When the outer current screen is NOT [Destination.AppRoot]: delegate to [outerRootNavigation].
 * - When the outer current screen IS [Destination.AppRoot]: if the inner navigator is at the
 *   home screen delegate to [outerRootNavigation], otherwise to [innerBottomBarNavigation].
 */
internal class NavigationRouter(
    private val menuAsRoutesSource: MenuAsRoutesSource,
    private val innerBottomBarNavigation: Navigator<Destination>,
    private val innerCurrentScreenProvider: CurrentScreenProvider,
    private val outerRootNavigation: Navigator<Destination>,
    private val outerRootCurrentScreenProvider: CurrentScreenProvider,
) : Navigator<Destination> {

    /**
     * A null outer screen counts as not AppRoot, so the outer navigator handles back until a
     * screen has been set.
     */
    override fun navigateBack() {
        val current = outerRootCurrentScreenProvider.currentScreen().value

        if (!isAppRoot(current)) {
            // Outside the app root the outer navigator handles back.
            outerRootNavigation.navigateBack()
            return
        }

        // We are at AppRoot. Inspect the inner currentScreen.
        val inner = innerCurrentScreenProvider.currentScreen().value
        val innerKey = inner?.toScreenKey()
        // A null inner screen counts as not at home, so back then goes to the inner navigator.
        val isInnerAtHome = innerKey != null && innerKey == homeScreenKey

        // Once the inner navigator is at home, back leaves the app root instead of staying on the
        // home screen.
        if (isInnerAtHome) {
            // The inner navigator is already at its home screen, so back leaves the app root.
            outerRootNavigation.navigateBack()
        } else {
            innerBottomBarNavigation.navigateBack()
        }
    }

    override fun popUpTo(screenRoute: String, isInclusive: Boolean) {
        // This always goes to the outer navigator, even while the app root is shown; the inner
        // back stack is left alone.
        outerRootNavigation.popUpTo(screenRoute, isInclusive)
    }

    /**
     * The outer navigator resets first, then the inner one, so both end at their main screens.
     */
    override fun navigateToMain() {
        outerRootNavigation.navigateToMain()
        innerBottomBarNavigation.navigateToMain()
    }

    override fun forwardTo(
        destination: Destination,
        popUpTo: ScreenKey<out Destination>?,
        sharedElement: SharedElement?,
        navigationSource: NavigationSource?,
        resultKey: Long?,
    ) {
        if (popUpTo != null) {
            // Honour caller-specified popUpTo on the outer navigator.
            outerRootNavigation.forwardTo(
                destination = destination,
                popUpTo = popUpTo,
                sharedElement = sharedElement,
                resultKey = resultKey,
            )
            return
        }
        // (2) Non-AppRoot current screen → forward to the outer navigator.
        val current = outerRootCurrentScreenProvider.currentScreen().value
        if (!isAppRoot(current)) {
            outerRootNavigation.forwardTo(destination, null, sharedElement, navigationSource, resultKey)
            return
        }

        // (3) We are at AppRoot. Decide whether the destination belongs to the inner navigator.
        val currentInnerKey = innerCurrentScreenProvider.currentScreen().value
            ?.toScreenKey()
        // Screens are compared by screen key, so any SideMenu instance matches.
        val isInsideSideMenu = currentInnerKey != null &&
            currentInnerKey == ScreenRegistry(Destination.LegacyXmlScreen.SideMenu::class)
        // Side-menu routes are only handled by the inner navigator while the side menu is shown.
        val sourceVisible = menuAsRoutesSource.visibleRoutes()
        // Outside the side menu, side-menu routes are not inner routes unless they are also
        // visible routes.
        val sourceSideMenu = if (isInsideSideMenu) menuAsRoutesSource.sideMenuRoutes() else emptySet()
        val innerRoutes = sourceVisible + sourceSideMenu
        val targetKey = destination.toScreenKey()
        // Membership is by screen key, so destinations of the same class match whatever their
        // arguments.
        val isInnerRoute = targetKey in innerRoutes

        if (!isInnerRoute) {
            // (3-d) Not an inner route → forward to the outer navigator.
            outerRootNavigation.forwardTo(destination, null, sharedElement, navigationSource, resultKey)
            return
        }

        // (3-b) Target is the home screen → pop the inner navigator up to it.
        if (destination.toScreenKey() == homeScreenKey) {
            // The inner popUpTo takes a route string, built here from the home screen key.
            val template = homeScreenKey.toRoute()
            innerBottomBarNavigation.popUpTo(template)
            return
        }

        // (3-c) Side-menu routes keep the inner back stack; other routes pop up to the home screen.
        val isSideMenuDestination = menuAsRoutesSource.sideMenuRoutes().contains(destination.toScreenKey())
        innerBottomBarNavigation.forwardTo(
            destination = destination,
            popUpTo = if (isSideMenuDestination) null else homeScreenKey,
            sharedElement = sharedElement,
            navigationSource = navigationSource,
        )
    }

    /**
     * A null screen is never AppRoot; any AppRoot instance matches because only the class key is
     * compared.
     */
    private fun isAppRoot(current: Destination?): Boolean {
        if (current == null) return false
        val key = current.toScreenKey()
        return key == ScreenRegistry(Destination.AppRoot::class)
    }
}
