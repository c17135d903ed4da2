package app.list.adapter

import app.navigation.fragment.FragmentScreen
import me.ondoc.patient.core.navigation.Destination

/**
 * Builds the ActionSource screen by its class name, with no arguments.
 */
internal fun Destination.Analyzes.OrdersList.asFragmentArgs(): FragmentScreen =
    FragmentScreen(ActionSource::class.java.name, null)
