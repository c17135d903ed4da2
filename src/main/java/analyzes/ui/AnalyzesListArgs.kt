/*
 * Turns the Destination.Analyzes.AnalyzesList destination into a FragmentScreen that names
 * AnalyzesListFragment by class name and passes null arguments.
 */
package analyzes.ui

import me.ondoc.patient.core.navigation.Destination
import screens.FragmentScreen

public fun Destination.Analyzes.AnalyzesList.asFragmentArgs(): FragmentScreen =
    FragmentScreen(
        AnalyzesListFragment::class.java.name,
        null,
    )
