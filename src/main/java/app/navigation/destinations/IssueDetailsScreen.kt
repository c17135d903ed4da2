package app.navigation.destinations

import androidx.compose.runtime.Composable
import app.helpdesk.reply.asFragmentArgs
import androidx.compose.material3.SheetState
import me.ondoc.patient.core.navigation.Destination
import navigation.interop.FragmentInteropScreen

/**
 * Hosts the fragment-based screen through FragmentInteropScreen; the SheetState argument is unused.
 */
val IssueDetailsScreen: @Composable (Destination.HelpDesk.IssueDetails, SheetState) -> Unit =
  { destination, _ ->
    FragmentInteropScreen(destination.asFragmentArgs())
  }
