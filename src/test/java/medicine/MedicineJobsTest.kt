/*
 * Drives the medicine screens under Robolectric. Each test signs in through SettingsScreens, opens
 * the Medicines entry of the menu and works the views by their visible text. It then checks either
 * what is shown or the JSON held in standIn.data. amoxicillinDetails is the shared path into one
 * prescription's details for the last two tests. prescription and intakeStatus read the stored
 * prescriptions afresh, so a wait can see a change made through the screens. SettingsScreens.close
 * runs after each test.
 */
package medicine

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import app.navigation2.Navigator
import me.ondoc.patient.core.navigation.Destination
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.StandInRule
import settings.SettingsScreens
import settings.SettingsScreens.texts
import settings.SettingsScreens.waitForText

/** The patient's medicine prescriptions, a prescription's details and extra information, from the app's start. */
@RunWith(RobolectricTestRunner::class)
class MedicineJobsTest {

    @get:Rule
    val server = StandInRule()
    /**
     * A getter, so every read goes through server.standIn at the time of the read instead of a
     * value held from construction.
     */
    private val standIn get() = server.standIn

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() {
        SettingsScreens.close()
    }

    /** Signed in, the menu's medicines, the Amoxicillin course's details. */
    private fun amoxicillinDetails(): Activity {
        SettingsScreens.signIn("+79001234567", "Secret-pass-1")
        val screen = SettingsScreens.openFromMenu(compose, "Medicines")
        screen.waitForText("Amoxicillin")
        val found = ArrayList<View>()
        // findViewsWithText matches any view whose text contains the word, ignoring case. The
        // click below goes to the parent of the first match, the view around the label.
        screen.window.decorView.findViewsWithText(found, "Amoxicillin", View.FIND_VIEWS_WITH_TEXT)
        (found.first().parent as View).performClick()
        // The details title, with the form in brackets, is what shows that the details screen has
        // opened.
        screen.waitForText("Amoxicillin (Pills)")
        return screen
    }

    @Test
    fun theActivePrescriptionsListTakesAnIntake() {
        SettingsScreens.signIn("+79001234567", "Secret-pass-1")
        val screen = SettingsScreens.openFromMenu(compose, "Medicines")
        screen.waitForText("Amoxicillin")
        screen.waitForText("Vitamin D")
        // Ibuprofen is the finished course, which the next test finds in the archive, so the
        // active list must not show it.
        assertFalse("Ibuprofen" in screen.texts())

        // The evening intake waits: tapping it offers to take it, which the server stores.
        val found = ArrayList<View>()
        // The cast on single() makes the test fail if no view, or more than one, shows this time.
        screen.window.decorView.findViewsWithText(found, "21:00", View.FIND_VIEWS_WITH_TEXT)
        (found.single() as TextView).performClick()
        SettingsScreens.waitFor("the intake's actions") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Position 0 is the first row of the intake's action dialog, the action that takes it.
        dialog.listView.performItemClick(null, 0, 0)
        // The wait looks the data up again on each check: intake 6012 of prescription 601 must
        // reach the TAKEN status.
        SettingsScreens.waitFor("the intake taken on the server") { intakeStatus(601, 6012) == "TAKEN" }
    }

    @Test
    fun theListsArchiveShowsTheFinishedCourse() {
        SettingsScreens.signIn("+79001234567", "Secret-pass-1")
        val screen = SettingsScreens.openFromMenu(compose, "Medicines")
        screen.waitForText("Amoxicillin")
        // This archive action comes from medication.R, while the details test uses ui.ResourceIds
        // for its archive item.
        shadowOf(screen).clickMenuItem(medication.R.id.action_archive)
        screen.waitForText("Ibuprofen")
        screen.waitForText("01.03.2025 - 05.03.2025")
    }

    @Test
    fun aPrescriptionsDetailsStopItsCourse() {
        val screen = amoxicillinDetails()
        screen.waitForText("2 times a day")
        // On the details screen the archive action stops the course, after a confirmation dialog
        // whose positive button is pressed next.
        shadowOf(screen).clickMenuItem(ui.ResourceIds.action_archive)
        SettingsScreens.waitFor("the stop's question") { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Passes once the stored status of prescription 601 reads archived.
        SettingsScreens.waitFor("the course stopped on the server") { prescription(601).get("status")?.asString == "archived" }
    }

    @Test
    fun aCoursesExtraInformationAndItsMedicamentsInstruction() {
        val screen = amoxicillinDetails()
        // requireViewById throws if the extra-information view is not in the activity, so the test
        // fails at once instead of waiting.
        screen.requireViewById<View>(ui.ResourceIds.fmd_tv_extra_info).performClick()
        screen.waitForText("Ivan Sidorov")
        screen.waitForText("J06.9: Acute upper respiratory infection")
        // Goes back through the navigator bound in Koin under Destination.qualifier(). The details
        // title must then show again before the medicament name is tapped.
        GlobalContext.get().get<Navigator<Destination>>(Destination.qualifier()).navigateBack()
        screen.waitForText("Amoxicillin (Pills)")
        screen.requireViewById<View>(ui.ResourceIds.fmd_tv_medicament_name).performClick()
        screen.waitForText("Take with water, at regular intervals, until the course ends.")
    }

    /**
     * Finds the prescription by id under medicine.prescriptions. first throws
     * NoSuchElementException when no id matches.
     */
    private fun prescription(prescriptionId: Long) =
        standIn.data.getAsJsonObject("medicine").getAsJsonArray("prescriptions").map { it.asJsonObject }
            .first { it.get("id").asLong == prescriptionId }

    /**
     * Returns null when the prescription has no intake with that id or the intake has no status. A
     * comparison with it is then false, not an exception.
     */
    private fun intakeStatus(prescriptionId: Long, intakeId: Long): String? =
        prescription(prescriptionId).getAsJsonArray("medications").map { it.asJsonObject }
            .firstOrNull { it.get("id").asLong == intakeId }?.get("status")?.asString
}
