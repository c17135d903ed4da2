/*
 * Screen operations the PIN presenter drives: the title, digit indicators, keypad panel, action
 * buttons, fingerprint visibility and error display. It also covers the outcomes of finishing,
 * going back, PIN reset, forgotten PIN and logout.
 */
package pincode

import me.ondoc.patient.ui.screens.pincode.PinCodeState
import me.ondoc.patient.ui.screens.pincode.PinIndicatorState
import mvp.MvpView
import navigation.Screens

interface PinCodeView : MvpView {
    fun setTitle(title: Int)
    fun setPanelState(panelState: PinCodeState)
    fun setActionButtons(showCancel: Boolean, showDelete: Boolean, showBackButton: Boolean)
    fun setIndicators(indicatorsState: PinIndicatorState, count: Int)
    fun setFingerprintVisible(isVisible: Boolean)
    fun showError(errorMessage: ErrorMessage = ErrorMessage.generic())
    fun navigateBack(mode: Screens.Main.PinCode.Mode)
    fun showPinReset()
    fun showForgotPin()
    fun logout()
    fun finishWithMode(mode: Screens.Main.PinCode.Mode)
}
