/*
 * Navigation target that opens DoctorPrivacyFragment by class name, without arguments.
 */
package doctor.privacy

import navigation.FragmentScreen

val destination = FragmentScreen(DoctorPrivacyFragment::class.java.name, null)
