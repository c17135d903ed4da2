/*
 * Shows the help desk issue list through FragmentInteropScreen.
 */
package app.navigation.destinations

import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import app.helpdesk.reply.toFragmentArgs
import me.ondoc.patient.core.navigation.Destination
import navigation.interop.FragmentInteropScreen

object IssueListContent {

    @Composable
    operator fun invoke(destination: Destination.HelpDesk.IssueList, bottomSheetState: SheetState) {
        // toFragmentArgs here is imported from app.helpdesk.reply, not from app.navigation.args
        // like several other destinations.
        FragmentInteropScreen(legacyFragmentArgs = destination.toFragmentArgs())
    }
}
