package presentation

import auth.flow.LogoutPresenter
import auth.flow.LogoutView
import mvp.BaseStatefulPresenter
import navigation.Screens.Main.PinCode.Mode
import pincode.PinCodeView
import pincode.PinStorage
import processing.ActionProcessor
import repository.AppRouter

/** The PIN screen's presenter: the PIN entry itself, and the logout a forgotten PIN leads to. */
class PinCodePresenter(
    pinStorage: PinStorage,
    usecases: AppRouter,
    processor: ActionProcessor,
    mode: Mode,
) : BaseStatefulPresenter<PinCodeView>() {

    val pinCodeDelegate = pincode.PinCodePresenter<PinCodeView>(pinStorage, mode)

    val logoutDelegate = LogoutPresenter<LogoutView>(usecases, processor)
}
