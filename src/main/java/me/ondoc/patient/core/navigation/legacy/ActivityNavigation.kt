package me.ondoc.patient.core.navigation.legacy

import app.deeplink.DeepLink
import navigation.Screens

/** Opens the activities the PIN screen leads to. */
interface ActivityNavigation {
    fun open(screen: ActivityScreen)

    sealed interface ActivityScreen {
        /** The app's root screen; [clearTask] closes the screens before it. */
        data class Navigate(val clearTask: Boolean, val deepLink: DeepLink?) : ActivityScreen

        object PinCode {
            typealias Mode = Screens.Main.PinCode.Mode

            /** The PIN screen in [mode]. */
            data class Open(val mode: Mode, val deepLink: DeepLink?) : ActivityScreen
        }
    }
}
