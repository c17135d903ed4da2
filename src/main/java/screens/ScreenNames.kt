package screens

import app.navigation.compose.toRoute
import app.navigation.destinations.AnalyticsScreens
import kotlin.reflect.KClass
import me.ondoc.patient.core.navigation.Destination

/** The destination's screen name for analytics. */
fun Destination.analyticsScreen(): String = AnalyticsScreens.of(this)

/** The screen name of a destination's class. */
fun KClass<out Destination>.screenName(): String = toRoute()
