/*
 * Maps the security destination to a screen that hosts PatientSecurityFragment, with no arguments.
 */
package security

import me.ondoc.patient.core.navigation.Destination
import screens.FragmentScreen

fun Destination.Settings.PatientSecurity.asFragmentArgs(): FragmentScreen =
	FragmentScreen(PatientSecurityFragment::class.java.name, null)
