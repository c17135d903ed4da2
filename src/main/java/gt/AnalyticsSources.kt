package gt

import me.ondoc.patient.core.navigation.Destination

/** The analytics name of the screen an action came from. */
object AnalyticsSources {
    fun sourceOf(destination: Destination): String = destination::class.simpleName.orEmpty()
}
