/*
 * Signs in, builds the root activity and asks DoctorSpecializationsSearchActivity.start for the
 * search screen. Robolectric only records the started intent, so the test builds the screen itself
 * from that intent. It then types a query, waits for the list to shrink to one row, taps that row
 * and reads the result the screen set. The local waitFor idles the main looper by hand between
 * checks, because posted UI work runs only when the looper is idled.
 */
package doctorsearch

import android.app.Activity
import android.widget.EditText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.recyclerview.widget.RecyclerView
import me.ondoc.patient.features.root.navigation.ui.AppRootActivity
import me.ondoc.patient.ui.screens.selrotix.specializations.DoctorSpecializationsSearchActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.StandInRule
import settings.SettingsScreens
import settings.SettingsScreens.view
import settings.SettingsScreens.waitForText

/** The specializations of a clinic, searched by name; the one picked is the screen's result. */
@RunWith(RobolectricTestRunner::class)
class SpecializationSearchJobTest {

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
    fun aClinicsSpecializationFoundByNameIsPicked() {
        SettingsScreens.signIn("+79001234567", "Secret-pass-1")
        val root = Robolectric.buildActivity(AppRootActivity::class.java).setup().get()
        // The arguments null, 7 and 2L travel in the intent captured on the next line.
        DoctorSpecializationsSearchActivity.start(root, null, 7, 2L)
        val intent = shadowOf(root).nextStartedActivity
        val screen: Activity = Robolectric.buildActivity(DoctorSpecializationsSearchActivity::class.java, intent).setup().get()

        screen.waitForText("Neurologist")
        screen.waitForText("Pediatric cardiologist")
        // texts holds whole view texts, so this checks that no view reads exactly Cardiologist,
        // while Pediatric cardiologist is shown.
        assertTrue("Cardiologist" !in screen.texts())

        // Upper-case text still matches Pediatric cardiologist, so the search ignores case.
        screen.view<EditText>(app.searchui.R.id.search_et_query).setText("CARDIO")
        val list = screen.view<RecyclerView>(android.R.id.list)
        waitFor(screen, "one specialization found") { list.adapter?.itemCount == 1 }
        screen.waitForText("Pediatric cardiologist")
        list.getChildAt(0).performClick()

        val result = shadowOf(screen)
        waitFor(screen, "the picked specialization") { result.resultCode == Activity.RESULT_OK }
        assertEquals("Pediatric cardiologist", result.resultIntent.getStringExtra("extra::specialization"))
        // The default of -1 makes a missing entry id fail the comparison with 3.
        assertEquals(3L, result.resultIntent.getLongExtra("extra::entry_id", -1))
    }

    private fun Activity.texts(): List<String> = with(SettingsScreens) { texts() }

    /**
     * Tries up to 300 times. Each time it runs pending main-looper work before reading the
     * condition, and it sleeps 20 ms after a miss, so it gives up after about 6 seconds of sleep
     * and reports the screen's texts.
     */
    private fun waitFor(screen: Activity, what: String, condition: () -> Boolean) {
        repeat(300) {
            shadowOf(android.os.Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("Timed out waiting for $what; saw ${screen.texts()}")
    }
}
