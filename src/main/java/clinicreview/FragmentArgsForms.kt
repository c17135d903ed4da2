/*
 * Each destination calls feature.pricelist's asFragmentArgs with itself as receiver, so both build
 * their fragment screens the same way.
 */
package clinicreview

import me.ondoc.patient.core.navigation.Destination
import screens.FragmentScreen
import feature.pricelist.asFragmentArgs as pricelistAsFragmentArgs

// feature.pricelist's fragment arguments under this package.

fun Destination.CallbackLater.asFragmentArgs(): FragmentScreen = pricelistAsFragmentArgs()

fun Destination.ClinicReview.asFragmentArgs(): FragmentScreen = pricelistAsFragmentArgs()
