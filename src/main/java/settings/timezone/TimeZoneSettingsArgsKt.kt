/*
 * Builds the fragment screen for the time zone settings destination, without arguments.
 */
package settings.timezone

import me.ondoc.patient.core.navigation.Destination
import screens.FragmentScreen

fun Destination.Settings.TimeZoneSettings.asFragmentArgs() = FragmentScreen(
    tag = TimeZoneSettingsFragment::class.java.name,
    arguments = null
)
