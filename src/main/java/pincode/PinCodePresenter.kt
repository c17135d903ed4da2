/*
 * Drives the PIN keypad screen as a state machine over PinCodeState. addDigit puts each digit in
 * pinBuffer during the first setup step and in confirmBuffer in every other state. Once four
 * digits are present, processPinEntry moves to the confirmation step, saves the PIN, checks it
 * against PinStorage or removes it, and finishes the view with the mode given at construction. A
 * wrong entry shows an error and clears confirmBuffer after 200 ms. updateView redraws the title,
 * indicators, panel and buttons from the current state.
 */
package pincode

import android.os.Handler
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import logging.Loggable
import logging.Logger
import logging.createLogger
import logging.error
import me.ondoc.patient.ui.screens.pincode.PinButton
import me.ondoc.patient.ui.screens.pincode.PinCodeState
import me.ondoc.patient.ui.screens.pincode.PinIndicatorState
import mvp.BasePresenter
import navigation.Screens
import java.util.concurrent.TimeUnit
import io.reactivex.android.schedulers.AndroidSchedulers

class PinCodePresenter<V : PinCodeView>(private val pinCodeStorage: PinStorage,
                                        private val mode: Screens.Main.PinCode.Mode) : BasePresenter<V>(),
    PinCodeMvp<V>, Loggable {

    /**
     * Starts as ENTER_PIN_CODE_TO_ACCESS when storage already holds a PIN, otherwise as
     * ADD_PIN_CODE_FIRST_STEP; setState can replace it later.
     */
    private var state: PinCodeState
    /**
     * Holds the first entry of a new PIN and is written only in ADD_PIN_CODE_FIRST_STEP.
     */
    private val pinBuffer: PinBuffer = PinBuffer()
    /**
     * Holds the repeated new PIN during confirmation, and the PIN typed for unlock, change or
     * removal checks.
     */
    private val confirmBuffer: PinBuffer = PinBuffer()

    /**
     * The pending reset timer. It is disposed before a new one starts and in destroy, so a stale
     * timer cannot clear the buffer afterwards.
     */
    private var disposable: Disposable? = null

    private val logger: Loggable = createLogger()
    override val loggerTag: String
        get() = logger.loggerTag
    override val logEnabled: Boolean
        get() = logger.logEnabled
    override fun getTag(): String = super<BasePresenter>.getTag()

    init {
        state = if (isPinSet()) PinCodeState.ENTER_PIN_CODE_TO_ACCESS else PinCodeState.ADD_PIN_CODE_FIRST_STEP
    }

    override fun destroy() {
        disposable?.dispose()
        super.destroy()
    }

    /**
     * Each time the view becomes ready, the buffers for the current state are cleared and the view
     * is redrawn, so partial input is dropped.
     */
    override fun viewIsReady(isFirstStart: Boolean) {
        super.viewIsReady(isFirstStart)
        resetBuffers()
        updateView()
    }

    fun setState(state: PinCodeState) {
        this.state = state
    }

    /**
     * Disposing the earlier timer first makes repeated failures restart the 200 ms wait instead of
     * stacking. When the timer fires on the main thread, only confirmBuffer is cleared, so after a
     * confirmation mismatch the first-step PIN is kept and only the second entry is retyped.
     */
    fun resetAfterDelay() {
        view?.showError()
        disposable?.dispose()
        disposable = Flowable
            .timer(200, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                confirmBuffer.clear()
                updateView()
            }
            .subscribe({}, { error(it) })
    }

    private fun processPinEntry() {
        when (state) {
            PinCodeState.ADD_PIN_CODE_FIRST_STEP -> {
                view?.setIndicators(PinIndicatorState.FILLED, pinBuffer.getSize())
                if (pinBuffer.isFull()) {
                    // After the fourth digit of the first entry, the step change waits 200 ms, so
                    // the fourth filled indicator is shown before the view is redrawn.
                    Handler().postDelayed({
                        state = PinCodeState.ADD_PIN_CODE_LAST_STEP
                        updateView()
                    }, 200)
                }
            }
            PinCodeState.ADD_PIN_CODE_LAST_STEP -> {
                view?.setIndicators(PinIndicatorState.FILLED, confirmBuffer.getSize())
                if (confirmBuffer.isFull()) {
                    // For example, 1234 followed by 1243 differs at the third slot, so nothing is
                    // saved and resetAfterDelay runs.
                    if (pinBuffer.matches(confirmBuffer)) {
                        pinCodeStorage.savePin(pinBuffer.getPin())
                        view?.finishWithMode(mode)
                    } else {
                        resetAfterDelay()
                    }
                }
            }
            PinCodeState.ENTER_PIN_CODE_TO_ACCESS -> {
                view?.setIndicators(PinIndicatorState.FILLED, confirmBuffer.getSize())
                if (confirmBuffer.isFull()) {
                    if (pinCodeStorage.checkPin(confirmBuffer.getPin())) {
                        view?.finishWithMode(mode)
                    } else {
                        resetAfterDelay()
                    }
                }
            }
            PinCodeState.CHANGE_PIN_CODE -> {
                view?.setIndicators(PinIndicatorState.FILLED, confirmBuffer.getSize())
                if (confirmBuffer.isFull()) {
                    if (pinCodeStorage.checkPin(confirmBuffer.getPin())) {
                        // A correct current PIN restarts the flow at the first setup step, so the
                        // new PIN is typed twice and saved through ADD_PIN_CODE_LAST_STEP.
                        state = PinCodeState.ADD_PIN_CODE_FIRST_STEP
                        confirmBuffer.clear()
                        updateView()
                    } else {
                        resetAfterDelay()
                    }
                }
            }
            PinCodeState.REMOVE_PIN_CODE -> {
                view?.setIndicators(PinIndicatorState.FILLED, confirmBuffer.getSize())
                if (confirmBuffer.isFull()) {
                    if (pinCodeStorage.checkPin(confirmBuffer.getPin())) {
                        pinCodeStorage.removePin()
                        view?.finishWithMode(mode)
                    } else {
                        resetAfterDelay()
                    }
                }
            }
        }
    }

    fun cancelEntry() {
        pinBuffer.clear()
        confirmBuffer.clear()
        view?.navigateBack(mode)
    }

    /**
     * Shows all four indicators filled, clears the typed digits and finishes with the mode,
     * without consulting storage.
     */
    fun onPinRejected() {
        view?.setIndicators(PinIndicatorState.FILLED, 4)
        confirmBuffer.clear()
        view?.finishWithMode(mode)
    }

    fun updateView() {
        view?.run {
            setTitle(state.title())
            setIndicators(PinIndicatorState.NOT_FILLED, getFilledCount())
            setPanelState(state)
            setActionButtons(state.showCancel(), state.showDelete(), state.showBackButton())
        }
    }

    fun handleBack() {
        when (mode) {
            is Screens.Main.PinCode.Mode.Unlock -> view?.logout()
            is Screens.Main.PinCode.Mode.Setup, is Screens.Main.PinCode.Mode.Manage -> resetAll()
        }
    }

    /**
     * Clears the whole buffer of the current state, not only its last digit, so the indicators are
     * redrawn with a count of zero.
     */
    fun eraseLastDigit() {
        when (state) {
            PinCodeState.ADD_PIN_CODE_FIRST_STEP -> pinBuffer.clear()
            PinCodeState.ADD_PIN_CODE_LAST_STEP,
            PinCodeState.ENTER_PIN_CODE_TO_ACCESS,
            PinCodeState.CHANGE_PIN_CODE,
            PinCodeState.REMOVE_PIN_CODE -> confirmBuffer.clear()
        }
        view?.setIndicators(PinIndicatorState.NOT_FILLED, getFilledCount())
    }

    fun resetAll() {
        pinBuffer.clear()
        confirmBuffer.clear()
        view?.showPinReset()
    }

    fun onForgotPin() {
        view?.showForgotPin()
    }

    fun getFilledCount(): Int {
        return when (state) {
            PinCodeState.ADD_PIN_CODE_FIRST_STEP -> pinBuffer.getSize()
            else -> confirmBuffer.getSize()
        }
    }

    /**
     * True while zero to two digits are typed, and it is checked before the new digit is added.
     * Pressing the third digit (size 2) keeps the fingerprint control visible, and pressing the
     * fourth (size 3) hides it.
     */
    fun isAttemptsLeft(): Boolean {
        val count = confirmBuffer.getSize()
        return count in 0..2
    }

    fun isFingerprintAvailable(): Boolean {
        return pinCodeStorage.isFingerprintEnabled()
    }

    fun isPinSet(): Boolean {
        return pinCodeStorage.hasPin()
    }

    fun isUnlockMode(): Boolean {
        return isPinSet() && state == PinCodeState.ENTER_PIN_CODE_TO_ACCESS
    }

    fun onButtonPressed(pinButton: PinButton) {
        when (pinButton) {
            PinButton.BUTTON_1,
            PinButton.BUTTON_2,
            PinButton.BUTTON_3,
            PinButton.BUTTON_4,
            PinButton.BUTTON_5,
            PinButton.BUTTON_6,
            PinButton.BUTTON_7,
            PinButton.BUTTON_8,
            PinButton.BUTTON_9,
            PinButton.BUTTON_0 -> {
                when (state) {
                    PinCodeState.ADD_PIN_CODE_FIRST_STEP,
                    PinCodeState.ADD_PIN_CODE_LAST_STEP,
                    PinCodeState.CHANGE_PIN_CODE,
                    PinCodeState.REMOVE_PIN_CODE -> addDigit(pinButton)
                    PinCodeState.ENTER_PIN_CODE_TO_ACCESS -> {
                        view?.setFingerprintVisible(isAttemptsLeft())
                        addDigit(pinButton)
                    }
                }
            }
            // The fingerprint press hides its control and then goes through addDigit like a digit,
            // using whatever digit() returns for that button.
            PinButton.FINGERPRINT -> {
                view?.setFingerprintVisible(false)
                addDigit(pinButton)
            }
            PinButton.ERASE -> {
                when (state) {
                    PinCodeState.ADD_PIN_CODE_FIRST_STEP,
                    PinCodeState.ADD_PIN_CODE_LAST_STEP,
                    PinCodeState.CHANGE_PIN_CODE,
                    PinCodeState.REMOVE_PIN_CODE -> eraseLastDigit()
                    PinCodeState.ENTER_PIN_CODE_TO_ACCESS -> {
                        view?.setFingerprintVisible(false)
                        eraseLastDigit()
                    }
                }
            }
            PinButton.UNKNOWN -> Logger.error(loggerTag, "Illegal button state for ${PinCodePresenter::class}")
        }
    }

    /**
     * The first setup step clears both buffers, and every other state clears only confirmBuffer,
     * leaving pinBuffer as it was.
     */
    fun resetBuffers() {
        when (state) {
            PinCodeState.ADD_PIN_CODE_FIRST_STEP -> {
                pinBuffer.clear()
                confirmBuffer.clear()
            }

            PinCodeState.ADD_PIN_CODE_LAST_STEP,
            PinCodeState.ENTER_PIN_CODE_TO_ACCESS,
            PinCodeState.CHANGE_PIN_CODE,
            PinCodeState.REMOVE_PIN_CODE -> confirmBuffer.clear()
        }
    }

    /**
     * The state decides which buffer receives the digit. processPinEntry runs after every press,
     * even when the buffer was already full and add ignored the digit.
     */
    fun addDigit(pinButton: PinButton) {
        when (state) {
            PinCodeState.ADD_PIN_CODE_FIRST_STEP -> pinBuffer.add(pinButton.digit())
            PinCodeState.ENTER_PIN_CODE_TO_ACCESS,
            PinCodeState.ADD_PIN_CODE_LAST_STEP,
            PinCodeState.CHANGE_PIN_CODE,
            PinCodeState.REMOVE_PIN_CODE -> confirmBuffer.add(pinButton.digit())
        }
        processPinEntry()
    }
}
