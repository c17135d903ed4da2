package presentation

import me.ondoc.patient.ui.screens.pincode.PinButtonType

/** Hears the PIN keyboard's key presses. */
fun interface PinButtonClickListener {
    fun onPinButtonClick(type: PinButtonType)
}
