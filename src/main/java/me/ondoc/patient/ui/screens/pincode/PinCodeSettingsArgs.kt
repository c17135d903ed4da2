package me.ondoc.patient.ui.screens.pincode

import androidx.core.os.bundleOf
import me.ondoc.patient.core.navigation.Destination
import navigation.Screens.Main.PinCode.Mode
import pincode.PinStorage
import screens.FragmentScreen

/**
 * The PIN screen from the settings: it sets a PIN up when none is kept, and manages the kept one.
 */
fun Destination.Settings.PinCodeSettings.asFragmentArgs(pins: PinStorage): FragmentScreen =
    FragmentScreen(PinCodeFragment::class.java.name, bundleOf("ARG_MODE" to if (pins.hasPin()) Mode.Manage else Mode.Setup))
