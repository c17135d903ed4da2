/*
 * Drives the treatment plan list and details under Robolectric. Each test signs in and starts the
 * app through SettingsScreens.open. It then reaches the completed plans list by calling forwardTo
 * on the Navigator fetched from Koin under Destination.qualifier(). The first test checks which
 * plans and issuers the list shows and which it leaves out. The second opens a row, resumes the
 * plan, and waits on the stored plan in standIn.data.
 */
package medicine

import android.view.View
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
import server.StandInRule
import settings.SettingsScreens
import settings.SettingsScreens.texts
import settings.SettingsScreens.waitForText

/** The patient's completed treatment plans and a plan's details, opened from the app's start by its navigator. */
@RunWith(RobolectricTestRunner::class)
class TreatmentPlanJobsTest {

    @get:Rule
    val server = StandInRule()
    private val standIn get() = server.standIn

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() {
        SettingsScreens.close()
    }

    @Test
    fun theCompletedPlansListShowsOnlyThePatientsCompletedPlans() {
        SettingsScreens.signIn("+79001234567", "Secret-pass-1")
        val screen = SettingsScreens.open(compose).get()
        // The navigator is fetched only after the app is open, and the list is reached without
        // going through the menu.
        GlobalContext.get().get<Navigator<Destination>>(Destination.qualifier()).forwardTo(Destination.CompletedTreatmentPlansList)
        screen.waitForText("Cardiac check-up")
        screen.waitForText("Knee rehabilitation")
        screen.waitForText("Anna Petrova")
        screen.waitForText("City Clinic")
        // Plans other than the patient's completed ones must not be listed.
        assertFalse("Allergy consultation" in screen.texts())
        assertFalse("Planned surgery" in screen.texts())
    }

    @Test
    fun aCompletedPlansRowOpensItsDetails() {
        SettingsScreens.signIn("+79001234567", "Secret-pass-1")
        val screen = SettingsScreens.open(compose).get()
        GlobalContext.get().get<Navigator<Destination>>(Destination.qualifier()).forwardTo(Destination.CompletedTreatmentPlansList)
        screen.waitForText("Cardiac check-up")
        val found = ArrayList<View>()
        screen.window.decorView.findViewsWithText(found, "Cardiac check-up", View.FIND_VIEWS_WITH_TEXT)
        (found.first().parent as View).performClick()

        screen.waitForText("Check the heart rhythm after the treatment")
        screen.waitForText("No coffee on the day of the ECG")
        screen.waitForText("Arrhythmia")
        screen.waitForText("Petrova Anna")

        // A completed plan's details offer Resume, and it makes the plan active on the server.
        screen.waitForText("Resume")
        // The same list is reused, so it is emptied before the second search.
        found.clear()
        screen.window.decorView.findViewsWithText(found, "Resume", View.FIND_VIEWS_WITH_TEXT)
        // Several views may hold this text, so the first one that is shown gets the click.
        found.first { it.isShown }.performClick()
        // The plan is read once, before the wait. The wait checks this same JsonObject, so it sees
        // the change only if the status is updated inside that object.
        val plan = standIn.data.getAsJsonObject("medicine").getAsJsonArray("treatmentPlans").map { it.asJsonObject }.first { it.get("id").asLong == 801L }
        SettingsScreens.waitFor("the plan resumed on the server") { plan.get("status").asString == "active" }
    }
}
