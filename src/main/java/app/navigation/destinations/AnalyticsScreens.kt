package app.navigation.destinations

import app.navigation.compose.toRoute
import me.ondoc.patient.core.navigation.Destination

/** The name analytics give a destination's screen: its route. */
object AnalyticsScreens {
    fun of(destination: Destination): String = destination::class.toRoute()
}
