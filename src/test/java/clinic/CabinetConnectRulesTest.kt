/*
 * Runs the cabinet connect screen under Robolectric against the StandInRule server. openConnect
 * signs in, starts the activity the way the app does and waits until the form is filled. fill then
 * types a last name and a birth date and presses connect. One test reads the patient's record back
 * from the server data by the id that sign-in returned. The other checks that a refused name
 * leaves its message on the field.
 */
package clinic

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import me.ondoc.patient.R
import me.ondoc.patient.ui.screens.patient.confirmation.CabinetConnectActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.StandInRule
import server.patient
import settings.SettingsScreens
import settings.SettingsScreens.view

/** The cabinet connect: the patient's names and birth date, which the stand-in checks and keeps. */
@RunWith(RobolectricTestRunner::class)
class CabinetConnectRulesTest {

    @get:Rule
    val server = StandInRule()

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() = SettingsScreens.close()

    /**
     * Set by openConnect from signIn's result, so a test can look up the same patient in the
     * server data afterwards.
     */
    private var patientId = 0L

    /** The cabinet connect as the PIN offer opens it, once the profile has filled the form. */
    private fun openConnect(): Activity {
        patientId = SettingsScreens.signIn("+79001234567", "Secret-pass-1")
        val app = SettingsScreens.open(compose).get()
        // start only asks the app activity to launch. Robolectric records the intent instead of
        // running it, so the next line takes that intent and builds the activity by hand.
        CabinetConnectActivity.start(app, null, true, null)
        val intent = checkNotNull(shadowOf(app).nextStartedActivity) { "Nothing was opened" }
        val connect = Robolectric.buildActivity(CabinetConnectActivity::class.java, intent).setup().get()
        // The destination text is empty until the profile's data reaches the form. Typing before
        // then could be overwritten.
        SettingsScreens.waitFor("the form filled") { connect.view<TextView>(R.id.fcc_tv_destination).text.isNotEmpty() }
        return connect
    }

    private fun Activity.fill(lastName: String, birthDigits: String) {
        view<EditText>(R.id.fcn_et_last_name).setText(lastName)
        view<EditText>(R.id.fcn_et_first_name).setText("Anna")
        view<EditText>(R.id.fcn_et_birth_date).setText(birthDigits)
        view<View>(R.id.fcn_btn_connect).performClick()
    }

    @Test
    fun theDataTheServerTakesIsKeptAndTheScreenCloses() {
        val connect = openConnect()
        // The birth date is typed as day, month and year digits. For example, 01021990 is stored
        // as 1990-02-01.
        connect.fill("Petrova", "01021990")
        SettingsScreens.waitFor("the screen closed") { connect.isFinishing }
        val patient = server.standIn.patient(patientId)
        // Both kept fields are joined into one string, so a single assertion covers the surname
        // and the birthday.
        assertEquals("Petrova 1990-02-01", patient.get("surname").asString + " " + patient.get("birthday").asString)
    }

    @Test
    fun aNameTheServerRefusesShowsItsMessageOnTheField() {
        val connect = openConnect()
        // The digit in the last name is what the server refuses. Its message shows as the field's
        // error, and the screen does not finish.
        connect.fill("Petrova2", "01021990")
        val lastName = connect.view<EditText>(R.id.fcn_et_last_name)
        SettingsScreens.waitFor("the field's error") { lastName.error?.toString() == "Only letters are allowed" }
        assertEquals(false, connect.isFinishing)
    }
}
