package doctor

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import me.ondoc.patient.ui.screens.doctors.editing.AddDoctorActivity
import me.ondoc.patient.ui.screens.search.cities.CitySearchActivity
import me.ondoc.patient.ui.screens.search.specializations.SpecializationSearchActivity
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

/**
 * One's own doctor, added by name, the city and the specialization picked in their searches;
 * the server keeps the doctor among the patient's doctors. The menu's doctors, with none yet, offer
 * to find doctors: the doctor search's add button opens the screen.
 */
@RunWith(RobolectricTestRunner::class)
class AddDoctorJobTest {

    @get:Rule
    val server = StandInRule()

    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * JUnit runs this after each test, including one that failed, so the screens opened by
     * SettingsScreens are closed every time.
     */
    @After
    fun tearDown() = SettingsScreens.close()

    /** Opens what [from] started for a result, lets [pick] choose, and hands the answer back. */
    private fun <A : Activity> pickIn(from: Activity, screen: Class<A>, pick: (A) -> Unit) {
        // Takes the latest start-for-result the shadow recorded for from; the check below makes
        // sure the click led to the expected picker before it is built.
        val started = shadowOf(from).nextStartedActivityForResult
        assertEquals(screen.name, started.intent.component?.className)
        // The picker is built from the very intent that was started, so it sees the extras the
        // caller put in.
        val picker = Robolectric.buildActivity(screen, started.intent).setup().get()
        pick(picker)
        // The result code is polled rather than read once, so work queued by the pick has time to
        // set it.
        waitFor("the pick") { shadowOf(picker).resultCode == Activity.RESULT_OK }
        // Hands the picker's result intent to from as the answer to that same started intent, in
        // the way the system would deliver onActivityResult.
        shadowOf(from).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(picker).resultIntent)
    }

    @Test
    fun theDoctorAddedIsKeptAmongThePatientsDoctors() {
        SettingsScreens.signIn("+79001234567", "Secret-pass-1")
        // Removes index 0 until the array is empty, so the menu shows its no-doctors state with
        // the Find doctors offer.
        server.standIn.data.getAsJsonArray("myDoctors").apply { while (size() > 0) remove(0) }
        val root = SettingsScreens.openFromMenu(compose, "Doctors")
        root.waitForText("Find doctors")
        root.view<android.view.View>(app.R.id.isdp_findButton).performClick()
        // view throws while the add button is not yet in the hierarchy, so runCatching turns that
        // into a false the poll can retry.
        waitFor("the search's add button") { runCatching { root.view<android.view.View>(app.R.id.fcsr_btn_add_doctor) }.isSuccess }
        root.view<android.view.View>(app.R.id.fcsr_btn_add_doctor).performClick()
        val started = shadowOf(root).nextStartedActivityForResult.intent
        assertEquals(AddDoctorActivity::class.java.name, started.component?.className)
        val screen = Robolectric.buildActivity(AddDoctorActivity::class.java, started).setup().get()
        screen.view<EditText>(app.R.id.fad_et_last_name).setText("Belova")
        screen.view<EditText>(app.R.id.fad_et_first_name).setText("Olga")

        screen.view<android.view.View>(app.R.id.fad_container_city).performClick()
        pickIn(screen, CitySearchActivity::class.java) { cities ->
            cities.view<EditText>(app.R.id.city_search_query).setText("kaz")
            val rows = cities.view<android.view.ViewGroup>(app.R.id.city_search_results)
            // Typing kaz must narrow the list to exactly one row, Kazan, before that row is
            // clicked.
            waitFor("Kazan alone") { rows.childCount == 1 && (rows.getChildAt(0) as TextView).text == "Kazan" }
            rows.getChildAt(0).performClick()
        }
        assertEquals("Kazan", screen.view<TextView>(app.R.id.fad_et_city).text.toString())

        screen.view<android.view.View>(app.R.id.fad_container_specialization).performClick()
        pickIn(screen, SpecializationSearchActivity::class.java) { search ->
            search.view<EditText>(app.searchui.R.id.search_et_query).setText("Derma")
            val list = search.view<RecyclerView>(android.R.id.list)
            waitFor("Dermatologist found") { list.adapter?.itemCount == 1 }
            list.getChildAt(0).performClick()
        }

        // The doctor is sent through the options menu's apply item, not through a button in the
        // layout.
        shadowOf(screen).clickMenuItem(app.R.id.action_apply)
        val doctors = server.standIn.data.getAsJsonArray("myDoctors")
        waitFor("the doctor stored") { shadowOf(screen).resultCode == Activity.RESULT_OK }
        // The new doctor is the last entry, because the list was emptied at the start and the
        // apply adds to it.
        val added = doctors.last().asJsonObject
        assertEquals("Belova Olga", added.get("surname").asString + " " + added.get("name").asString)
        // The city picked as Kazan reaches the server as cityId 3.
        assertEquals(3L, added.get("cityId").asLong)
        assertEquals("Dermatologist", added.getAsJsonArray("specializations")[0].asJsonObject.get("name").asString)
    }
}
