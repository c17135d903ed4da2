package app.list.adapter

import app.navigation.fragment.FragmentScreen
import me.ondoc.patient.core.navigation.Destination

/**
 * Builds the orders list screen by its class name, with no arguments.
 */
internal fun Destination.Analyzes.OrdersList.asFragmentArgs(): FragmentScreen =
    FragmentScreen(OrdersListFragment::class.java.name, null)
