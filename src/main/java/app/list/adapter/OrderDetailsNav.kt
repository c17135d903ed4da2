package app.list.adapter

import app.navigation.fragment.FragmentScreen
import me.ondoc.patient.core.navigation.Destination

/**
 * Builds the order details screen by its class name, with no arguments.
 */
internal fun Destination.Analyzes.AnalyzesOrderDetails.asFragmentArgs(): FragmentScreen =
    FragmentScreen(OrderDetailsFragment::class.java.name, null)
