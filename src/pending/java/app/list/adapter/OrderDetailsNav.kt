package app.list.adapter

import app.navigation.fragment.FragmentScreen
import me.ondoc.patient.core.navigation.Destination

/**
 * Builds the SelectClinicsState screen by its class name, with no arguments.
 */
internal fun Destination.Analyzes.AnalyzesOrderDetails.asFragmentArgs(): FragmentScreen =
    FragmentScreen(SelectClinicsState::class.java.name, null)
