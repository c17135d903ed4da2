package app.navigation.destinations

import androidx.compose.runtime.Composable
import app.helpdesk.reply.asFragmentArgs
import e1.a3_2
import me.ondoc.patient.core.navigation.Destination
import navigation.interop.FragmentInteropScreen

/**
 * Hosts the fragment-based screen through FragmentInteropScreen; the a3_2 argument is unused.
 */
val IssueDetailsScreen: @Composable (Destination.HelpDesk.IssueDetails, a3_2) -> Unit =
  { destination, _ ->
    FragmentInteropScreen(destination.asFragmentArgs())
  }
