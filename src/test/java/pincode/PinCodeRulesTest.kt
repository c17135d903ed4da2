/*
 * Checks the PIN rules on a real PinStorageImpl and a PinCodePresenter driven by button presses.
 * Screen implements PinCodeView but records only panel states, errors, logout and finish calls as
 * strings, so each test reads screen.events, mostly its last entry, to see how the presenter
 * answered. open binds a fresh Screen and calls viewIsReady(true) before any digit is typed, and
 * type turns each digit into one button press.
 */
package pincode

import android.os.Looper
import java.util.concurrent.TimeUnit
import me.ondoc.patient.ui.screens.pincode.PinButton
import me.ondoc.patient.ui.screens.pincode.PinCodeState
import me.ondoc.patient.ui.screens.pincode.PinIndicatorState
import navigation.Screens.Main.PinCode.Mode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import storage.PreferencesStorage

@RunWith(RobolectricTestRunner::class)
class PinCodeRulesTest {

    /**
     * The assertions read this same storage, so the value stored under "pin::hash" can be compared
     * with the typed PIN.
     */
    private val storage = PreferencesStorage(RuntimeEnvironment.getApplication(), "pin_test")
    private val pins = PinStorageImpl(storage)

    private class Screen : PinCodeView {
        val events = mutableListOf<String>()
        override fun setTitle(title: Int) {}
        override fun setPanelState(panelState: PinCodeState) { events += "state $panelState" }
        override fun setActionButtons(showCancel: Boolean, showDelete: Boolean, showBackButton: Boolean) {}
        override fun setIndicators(indicatorsState: PinIndicatorState, count: Int) {}
        override fun setFingerprintVisible(isVisible: Boolean) {}
        override fun showError(errorMessage: ErrorMessage) { events += "error" }
        override fun navigateBack(mode: Mode) {}
        override fun showPinReset() {}
        override fun showForgotPin() {}
        override fun logout() { events += "logout" }
        override fun finishWithMode(mode: Mode) { events += "finish $mode" }
    }

    /**
     * Each character c is pressed as PinButton.valueOf("BUTTON_c"), in order, so "1234" is four
     * presses.
     */
    private fun PinCodePresenter<Screen>.type(pin: String) = pin.forEach { onButtonPressed(PinButton.valueOf("BUTTON_$it")) }

    private fun open(mode: Mode) = Screen().let { screen ->
        PinCodePresenter<Screen>(pins, mode).apply { bind(screen); viewIsReady(true) } to screen
    }

    @Test
    fun thePinIsKeptAsADigestAndOnlyItPasses() {
        pins.savePin("1234")
        assertTrue(pins.hasPin())
        assertNotEquals("1234", storage.getString("pin::hash"))
        assertTrue(pins.checkPin("1234"))
        assertFalse(pins.checkPin("4321"))
        pins.removePin()
        assertFalse(pins.hasPin())
        assertFalse(pins.checkPin("1234"))
    }

    @Test
    fun aNewPinIsTypedTwiceAndMustMatch() {
        // Cleared first so Setup starts with no saved PIN, and the hasPin check after the mismatch
        // shows that nothing was saved.
        pins.removePin()
        val (presenter, screen) = open(Mode.Setup)
        presenter.type("1234")
        // The last-step panel state is looked for only after the main looper has run 200 ms of
        // posted work.
        shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS)
        assertTrue("state ${PinCodeState.ADD_PIN_CODE_LAST_STEP}" in screen.events)
        presenter.type("1235")
        assertEquals("error", screen.events.last())
        assertFalse(pins.hasPin())

        // After resetBuffers the retyped 1234 matches the first entry, so Setup finishes and that
        // PIN checks out.
        presenter.resetBuffers()
        presenter.type("1234")
        assertEquals("finish ${Mode.Setup}", screen.events.last())
        assertTrue(pins.checkPin("1234"))
    }

    @Test
    fun atTheNextStartAWrongPinIsRefusedAndTheRightOneLetsIn() {
        pins.savePin("2580")
        val (presenter, screen) = open(Mode.Unlock)
        assertTrue(presenter.isUnlockMode())
        presenter.type("0000")
        assertEquals("error", screen.events.last())
        presenter.resetBuffers()
        presenter.type("2580")
        assertEquals("finish ${Mode.Unlock}", screen.events.last())
        // Back in Unlock mode, even after a finish, ends in logout.
        presenter.handleBack()
        assertEquals("logout", screen.events.last())
    }
}
