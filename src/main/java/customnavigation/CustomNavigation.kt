package customnavigation

import app.navigation2.Navigator
import me.ondoc.patient.core.navigation.Destination

/** Where the custom (third-party) screens are. */
sealed interface CustomNavigationAction {
    /** The third-party chat. */
    data object Default : CustomNavigationAction

    /** Back from the screen that opened it. */
    data object Close : CustomNavigationAction
}

/** Opens the custom screens. */
class CustomNavigation(private val navigation: Navigator<Destination>) {
    fun navigate(action: CustomNavigationAction) = when (action) {
        CustomNavigationAction.Default -> navigation.forwardTo(Destination.CustomDestination.Emc.EdnaChat)
        CustomNavigationAction.Close -> navigation.navigateBack()
    }
}
