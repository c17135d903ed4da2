/*
 * Signs in through SettingsScreens, builds AppRootActivity and starts SimpleActivateActivity from
 * it. Robolectric only records that start, so the screen is built from the root's next started
 * Intent and gets the extras start put in. Codes are typed into the code field and sent with the
 * apply menu item. Results are read from the screen's text, its result code, its fragments and the
 * JSON data of the server StandInRule provides. SettingsScreens.close() runs after every test.
 */
package program.selection

import android.app.Activity
import activation.SimpleActivateOtherFragment
import android.widget.EditText
import me.ondoc.patient.features.root.navigation.ui.AppRootActivity
import me.ondoc.patient.ui.screens.selrotix.program.activate.SimpleActivateActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.StandInRule
import settings.SettingsScreens
import settings.SettingsScreens.view
import settings.SettingsScreens.waitFor
import settings.SettingsScreens.waitForText

/** The activation by code: an unknown code is refused with the server's message, a known one activates its program. */
@RunWith(RobolectricTestRunner::class)
class ProgramActivationRulesTest {

    @get:Rule
    val server = StandInRule()

    @After
    fun tearDown() = SettingsScreens.close()

    @Test
    fun aProgramIsActivatedByItsCodeOnly() {
        SettingsScreens.signIn("+79001234567", "Secret-pass-1")
        val root = Robolectric.buildActivity(AppRootActivity::class.java).setup().get()
        SimpleActivateActivity.start(root, 3, null, 1)
        val screen = Robolectric.buildActivity(SimpleActivateActivity::class.java, shadowOf(root).nextStartedActivity).setup().get()
        screen.view<EditText>(app.R.id.simple_activate_code).setText("WRONG-1")
        shadowOf(screen).clickMenuItem(app.R.id.action_apply)
        screen.waitForText("No program with the code WRONG-1")

        screen.view<EditText>(app.R.id.simple_activate_code).setText("CARE-2026")
        shadowOf(screen).clickMenuItem(app.R.id.action_apply)
        // Waits for RESULT_OK instead of checking it at once after the click.
        waitFor("the program activated") { shadowOf(screen).resultCode == Activity.RESULT_OK }
        // Program 22 in the server data must list exactly one activeFor entry, 1, after the
        // activation.
        val program = server.standIn.data.getAsJsonObject("insurance").getAsJsonArray("medicalPrograms")
            .map { it.asJsonObject }.first { it.get("id").asLong == 22L }
        assertEquals(listOf(1L), program.getAsJsonArray("activeFor").map { it.asLong })
    }

    /** A relaunch with another source, arriving at the running screen, shows that source's screen. */
    @Test
    fun aRelaunchWithAnotherSourceShowsItsScreen() {
        SettingsScreens.signIn("+79001234567", "Secret-pass-1")
        val root = Robolectric.buildActivity(AppRootActivity::class.java).setup().get()
        SimpleActivateActivity.start(root, 3, null, 1)
        val screen = Robolectric.buildActivity(SimpleActivateActivity::class.java, shadowOf(root).nextStartedActivity).setup()
        // The second start is not built as a new activity: its Intent is handed to the running
        // screen through newIntent.
        SimpleActivateActivity.start(root, 6, null, 1)
        screen.newIntent(shadowOf(root).nextStartedActivity)
        waitFor("the outside link's screen") { screen.get().supportFragmentManager.fragments.any { it is SimpleActivateOtherFragment } }
    }
}
