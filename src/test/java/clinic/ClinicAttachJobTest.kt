/*
 * Attaches a clinic by access code through the real UI under Robolectric. openAttach empties the
 * patient's clinics in the server data so the clinics overview shows its empty state. It then
 * opens the overview, presses its action button, picks the dialog's first item and builds the
 * activity that item started. The tests type a code and press connect. They check the server's
 * clinic list, which is read under the data object's lock, and either the screen closing or the
 * error on the code field.
 */
package clinic

import android.app.Activity
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import app.navigation2.Navigator
import me.ondoc.patient.core.navigation.Destination
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import registration.R
import server.StandInRule
import settings.SettingsScreens
import settings.SettingsScreens.view
import settings.SettingsScreens.waitForText

/** A clinic attached by its access code, from the clinics overview's "Connect a clinic". */
@RunWith(RobolectricTestRunner::class)
class ClinicAttachJobTest {

    @get:Rule
    val server = StandInRule()

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() = SettingsScreens.close()

    /**
     * Holds data's monitor while mapping each entry to its clinic id, so the read does not
     * interleave with code that changes data under the same lock.
     */
    private fun myClinics() = synchronized(server.standIn.data) { server.standIn.data.getAsJsonArray("myClinics").map { it.asJsonObject.getAsJsonObject("clinic").get("id").asLong } }

    /** The attach screen, opened from the action dialog of the overview that has no clinics yet. */
    private fun openAttach(): Activity {
        // Removes the first entry until none are left, so the overview opens in its no-clinics
        // state with "Add your clinic".
        server.standIn.data.getAsJsonArray("myClinics").apply { while (size() > 0) remove(0) }
        SettingsScreens.signIn("+79001234567", "Secret-pass-1")
        val app: Activity = SettingsScreens.open(compose).get()
        // Goes straight to the overview through the Navigator that Koin holds under
        // Destination.qualifier(), instead of tapping through the menu.
        GlobalContext.get().get<Navigator<Destination>>(Destination.qualifier()).forwardTo(Destination.ClinicsOverview)
        app.waitForText("Add your clinic")
        // The empty state's action button opens a dialog, and the next lines pick its first item.
        app.view<View>(feature.R.id.ife_btn_action).performClick()
        SettingsScreens.waitFor("the action dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
        // The dialog item only records an intent. Its class name is read from the intent, and that
        // activity is built without naming it in the test.
        val intent = checkNotNull(shadowOf(app).nextStartedActivity) { "Nothing was opened" }
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
    }

    @Test
    fun theClinicsAccessCodeAttachesItToMyClinicsAndClosesTheScreen() {
        val attach = openAttach()
        attach.waitForText("Enter the access code your clinic gave you to connect it")
        // This code belongs to clinic 8 in the server data, which is why clinic 8 is expected
        // next.
        attach.view<EditText>(R.id.frcc_et_code).setText("NORTH-2024")
        attach.view<View>(R.id.frcc_btn_connect).performClick()
        // The attach request answers asynchronously, so the test polls for the change instead of
        // checking it once.
        SettingsScreens.waitFor("clinic 8 attached") { 8L in myClinics() }
        SettingsScreens.waitFor("the screen closed") { attach.isFinishing }
    }

    @Test
    fun aCodeNoClinicHasIsShownOnTheCodeFieldAndAttachesNothing() {
        val attach = openAttach()
        val code = attach.view<EditText>(R.id.frcc_et_code)
        code.setText("WRONG")
        attach.view<View>(R.id.frcc_btn_connect).performClick()
        // The refusal shows as the code field's error text and does not close the screen.
        SettingsScreens.waitFor("the code's error") { code.error?.toString() == "No clinic has this code" }
        // openAttach emptied the list, so anything attached would show up here as a non-empty
        // list.
        assertEquals(emptyList<Long>(), myClinics())
    }
}
