/*
 * Starts the doctor's specialization search from the app's root activity and checks both its
 * filter and its result. The search activity is built by hand from the intent the root recorded as
 * started. Its list is awaited through the local waitFor, and its query field is set directly. The
 * picked row must come back as a Pair of id and name under the extra::specialization key, and the
 * screen must be finishing.
 */
package doctor

import android.app.Activity
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import me.ondoc.patient.features.root.navigation.ui.AppRootActivity
import me.ondoc.patient.ui.screens.doctors.profile.DoctorSpecializationSearchActivity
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

/**
 * The doctor's specialization picker: the doctor's specializations, searched by name; the one
 * tapped is the screen's result as an id/name pair (the consultation's editor opens it for request 129).
 */
@RunWith(RobolectricTestRunner::class)
class DoctorSpecializationPickerTest {

    @get:Rule
    val server = StandInRule()

    @After
    fun tearDown() = SettingsScreens.close()

    @Test
    fun aDoctorsSpecializationFoundByNameIsPicked() {
        SettingsScreens.signIn("+79001234567", "Secret-pass-1")
        val root = Robolectric.buildActivity(AppRootActivity::class.java).setup().get()
        // Only the start call's intent is used here: the next line builds the screen from what
        // root recorded as started.
        DoctorSpecializationSearchActivity.start(root, null, 11L, 7)
        val screen: Activity = Robolectric.buildActivity(DoctorSpecializationSearchActivity::class.java, shadowOf(root).nextStartedActivity).setup().get()
        val list = screen.view<RecyclerView>(android.R.id.list)
        waitFor(screen, "the doctor's specializations") { (list.adapter?.itemCount ?: 0) > 0 }
        screen.waitForText("Cardiologist")
        assertEquals("only the doctor's own specializations", 1, list.adapter?.itemCount)

        screen.view<EditText>(searchres.IdRes.search_et_query).setText("derm")
        // derm matches none of the doctor's specializations, so the list must empty; CARDIO then
        // shows that the match ignores case.
        waitFor(screen, "no match") { list.adapter?.itemCount == 0 }
        screen.view<EditText>(searchres.IdRes.search_et_query).setText("CARDIO")
        waitFor(screen, "the match") { list.adapter?.itemCount == 1 }
        // One more second on the main looper's clock lets pending list updates run before the row
        // is read and clicked.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        screen.waitForText("Cardiologist")
        list.getChildAt(0).performClick()

        val result = shadowOf(screen)
        waitFor(screen, "the picked specialization") { result.resultCode == Activity.RESULT_OK }
        // The extra is compared by equals with a Kotlin Pair, so both the id 1L and the name must
        // match.
        assertEquals(1L to "Cardiologist", result.resultIntent.getSerializableExtra("extra::specialization"))
        assertTrue(screen.isFinishing)
    }

    /**
     * Polls up to 300 times; each round advances the main looper's clock by 50 ms and sleeps 20 ms
     * of real time. After about 15 seconds of looper time it throws an AssertionError naming what
     * it waited for.
     */
    private fun waitFor(screen: Activity, what: String, condition: () -> Boolean) {
        repeat(300) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("Timed out waiting for $what")
    }
}
