package customnavigation

import app.navigation2.Navigator
import me.ondoc.patient.core.navigation.Destination

/** Where the custom (third-party) screens are. */
sealed interface CustomNavigationAction {
    /** The third-party chat. */
    data object Default : CustomNavigationAction
}

/** Opens the custom screens. */
class CustomNavigation(private val navigation: Navigator<Destination>) {
    fun navigate(action: CustomNavigationAction) = when (action) {
        CustomNavigationAction.Default -> navigation.forwardTo(Destination.CustomDestination.Emc.EdnaChat)
    }
}
