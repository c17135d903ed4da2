package navstate

import kotlinx.coroutines.flow.MutableStateFlow
import me.ondoc.patient.core.navigation.Destination
import navigation.keys.ScreenKey
import navkeys.homeNavKey
import app.navigation.items.navItemForNavKey
import screens.ScreenRegistry

/** The screen a navigation host shows now, null before it shows one. */
interface CurrentScreenProvider {
    fun currentScreen(): MutableStateFlow<Destination?>
}

/** Written by the navigation host each time it shows another screen. */
interface CurrentScreenSetter {
    fun setScreen(screen: Destination?)
}

/** The screens the root's menus open, which the root shows inside itself. */
interface MenuAsRoutesSource {
    /** The screens of the bottom bar. */
    fun visibleRoutes(): Set<ScreenRegistry>

    /** The screens of the side menu. */
    fun sideMenuRoutes(): Set<ScreenRegistry>

    /** The screens of the side menu that no bottom bar section shows. */
    fun routes(): Set<ScreenRegistry>
}

fun Destination.toScreenKey(): ScreenRegistry = ScreenKey(this::class)

/** The screen of the home section. */
val homeScreenKey: ScreenRegistry
    get() = checkNotNull(homeNavKey().navItemForNavKey().destinationKey)
