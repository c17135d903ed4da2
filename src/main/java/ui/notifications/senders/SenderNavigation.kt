/*
 * Maps the sender list destination to a fragment screen naming SenderListFragment, with no
 * arguments.
 */
package ui.notifications.senders

import me.ondoc.patient.core.navigation.Destination
import screens.FragmentScreen

fun Destination.Settings.PatientNotificationsSenderList.asFragmentArgs(): FragmentScreen {
    return FragmentScreen(SenderListFragment::class.java.name, null)
}
