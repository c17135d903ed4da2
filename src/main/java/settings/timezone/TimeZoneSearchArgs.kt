/*
 * Describes the time zone search destination as TimeZoneSearchFragment's class name with null
 * arguments.
 */
package settings.timezone

import me.ondoc.patient.core.navigation.Destination
import screens.FragmentScreen

fun Destination.Settings.TimeZoneSearch.asFragmentArgs(): FragmentScreen = FragmentScreen(
    TimeZoneSearchFragment::class.java.name,
    null,
)
