/*
 * Tests the clinics picker end to end, from sign-in to the answer it sends back to its opener. The
 * test collects ClinicSelectionEventsSource's events into a list, forwards the app's navigator to
 * Destination.SelectClinics for clinic 7, and waits for the group's two clinics. It then toggles
 * one clinic, waits for the other city's clinic to disappear, presses Apply and checks the single
 * answer. tearDown cancels the collector before closing the screens.
 */
package clinic

import android.app.Activity
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import app.navigation2.Navigator
import clinicselection.ClinicSelectionEvent
import clinicselection.ClinicSelectionEventsSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import me.ondoc.patient.core.navigation.Destination
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import server.StandInRule
import settings.SettingsScreens

/** The clinics picker (`Destination.SelectClinics`) that filters a clinic's doctors by its group's clinics. */
@RunWith(RobolectricTestRunner::class)
class ClinicSelectionJobTest {

    @get:Rule
    val server = StandInRule()

    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Main.immediate starts the collector at once on the test's main thread, so it is subscribed
     * before the picker can answer.
     */
    private val scope = CoroutineScope(Dispatchers.Main.immediate)

    @After
    fun tearDown() {
        // Stops the events collector so it does not outlive the test.
        scope.cancel()
        SettingsScreens.close()
    }

    /**
     * Counts matching nodes instead of asserting, so it can serve as a waitFor condition that is
     * simply false until the text appears.
     */
    private fun shown(text: String) = compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun aClinicPickedKeepsItsCitysClinicsAndApplyAnswersTheOpener() {
        SettingsScreens.signIn("+79001234567", "Secret-pass-1")
        SettingsScreens.open(compose)
        val answers = mutableListOf<ClinicSelectionEvent>()
        scope.launch { GlobalContext.get().get<ClinicSelectionEventsSource>().events().collect { answers += it } }
        val navigator = GlobalContext.get().get<Navigator<Destination>>(Destination.qualifier())
        navigator.forwardTo(Destination.SelectClinics(7, null, Destination.SelectClinics.Mode.Clinics(emptySet())))
        // The group's clinics come from the stand-in, one in Moscow and one in Saint Petersburg.
        SettingsScreens.waitFor("the group's clinics") { shown("City Clinic") && shown("City Clinic North") }
        // Toggles the second toggleable node. The answer below expects clinic id 8 to be the one
        // picked.
        compose.onAllNodes(isToggleable())[1].performClick()
        // Once a clinic is picked only the clinics of its city stay.
        SettingsScreens.waitFor("the other city's clinic hidden") { !shown("City Clinic") }
        compose.onNode(hasText("Apply")).performClick()
        // The answer is sent only after Apply, not when a clinic is toggled.
        SettingsScreens.waitFor("the opener's answer") { answers.isNotEmpty() }
        // Comparing the whole list also checks that exactly one answer was sent.
        assertEquals(listOf(ClinicSelectionEvent.Clinics(listOf(8L))), answers)
    }
}
