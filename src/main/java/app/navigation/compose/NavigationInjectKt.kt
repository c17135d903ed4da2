/*
 * Gives composables a Navigator for the app's Destination type. In inspection mode it remembers a
 * navigator whose methods all return Unit. Otherwise it looks up the navigator in the current Koin
 * scope under the Destination qualifier. It keeps that navigator across recompositions and looks
 * it up again only when the qualifier or the scope changes.
 */
package app.navigation.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalInspectionMode
import app.navigation2.NavigationSource
import app.navigation2.Navigator
import app.navigation2.SharedElement
import me.ondoc.patient.core.navigation.Destination
import navigation.keys.ScreenKey
import org.koin.compose.currentKoinScope

@Composable
fun navigationInject(): Navigator<Destination> {
    return if (LocalInspectionMode.current) {
        // Previews get a navigator that does nothing
        remember {
            object : Navigator<Destination> {
                override fun forwardTo(
                    destination: Destination,
                    popUpTo: ScreenKey<out Destination>?,
                    sharedElement: SharedElement?,
                    navigationSource: NavigationSource?,
                    resultKey: Long?
                ) = Unit

                override fun navigateBack() = Unit

                override fun popUpTo(screenRoute: String, isInclusive: Boolean) = Unit

                override fun navigateToMain() = Unit
            }
        }
    } else {
        val qualifier = Destination.qualifier()
        val scope = currentKoinScope()
        remember(qualifier, scope) {
            // Koin's get throws when no Navigator is registered under this qualifier.
            scope.get(Navigator::class, qualifier)
        }
    }
}
