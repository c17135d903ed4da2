package app.root

import kotlinx.coroutines.flow.MutableStateFlow
import me.ondoc.patient.core.navigation.Destination
import navstate.CurrentScreenProvider
import navstate.CurrentScreenSetter

/**
 * Holds the current screen.
 *
 * Implements BOTH [CurrentScreenSetter] (the write side) and
 * [CurrentScreenProvider] (the read side used by [NavigationRouter]).
 */
internal class CurrentScreenStore : CurrentScreenSetter, CurrentScreenProvider {
    /**
     * Starts as null, so the router treats the outer screen as not AppRoot until the first
     * setScreen.
     */
    private val screenState: MutableStateFlow<Destination?> = MutableStateFlow(null)

    override fun setScreen(screen: Destination?) {
        currentScreen().value = screen
    }

    /**
     * Returns the mutable flow itself, so readers could also write it. Setting an equal value does
     * not re-emit.
     */
    override fun currentScreen(): MutableStateFlow<Destination?> = screenState
}
