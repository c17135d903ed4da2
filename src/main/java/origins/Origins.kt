package origins

import app.navigation.destinations.AnalyticsScreens
import me.ondoc.patient.core.navigation.Destination

/** The screen a request comes from, as the analytics name it. */
fun Destination.toOrigin(): String = AnalyticsScreens.of(this)
