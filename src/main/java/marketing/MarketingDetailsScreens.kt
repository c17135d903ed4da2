/*
 * Builds a FragmentScreen named by MarketingDetailsFragment's class name; the destination's own
 * fields are not read.
 */
package marketing

import me.ondoc.patient.core.navigation.Destination
import screens.FragmentScreen

/** The legacy screen [Destination.MarketingDetails] shows: [MarketingDetailsFragment]. */
object MarketingDetailsScreens {
    fun createScreen(destination: Destination.MarketingDetails): FragmentScreen =
        FragmentScreen(MarketingDetailsFragment::class.java.name, null)
}
