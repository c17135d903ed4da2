package medicine

import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.google.gson.JsonObject
import me.ondoc.patient.core.navigation.Destination
import medical.MedicalCardScreens
import medicineres.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import server.StandInRule

/** From the app's start: a new medicine course (name, dose, period) saved on the server. */
@RunWith(RobolectricTestRunner::class)
class MedicineCourseJobsTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val server = StandInRule()
    private val standIn get() = server.standIn
    private lateinit var screens: MedicalCardScreens

    @Before
    fun setUp() {
        screens = MedicalCardScreens(compose, standIn)
        screens.signIn()
    }

    private fun courses(): List<JsonObject> = synchronized(standIn.data) {
        standIn.data.getAsJsonObject("medicine").getAsJsonArray("prescriptions").map { it.asJsonObject.deepCopy() }
    }

    @Test
    fun aNewCourseIsSaved() {
        screens.open(Destination.MedicineAddEdit(null))
        // The medicament field is a composite view; its inner text field is set directly.
        screens.view<android.view.View>(R.id.fme_aemv_medicament).findViewById<TextView>(R.id.ladm_atv_field)!!.text = "Cetirizine"
        screens.type(R.id.mnaev_dose, "2.5")
        screens.view<android.view.View>(R.id.laemd_btn_type).performClick()
        screens.waitFor("the duration's choices") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val choices: ListView = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        // Picks the second duration choice, which the assertions expect to be stored as INTERVAL.
        choices.performItemClick(choices, 1, 1L)
        screens.type(R.id.scv_count, "10")
        // Each idle runs about 50 ms of main looper time, so ten rounds let delayed main-thread
        // work settle before saving.
        repeat(10) { screens.idle() }
        screens.tapAction(R.id.action_apply)

        // Records without a name are skipped by the null-safe read.
        screens.waitFor("the course on the server") { courses().any { it.get("name")?.asString == "Cetirizine" } }
        val course = courses().first { it.get("name").asString == "Cetirizine" }
        assertEquals(1L, course.get("patientId").asLong)
        assertEquals("active", course.get("status").asString)
        assertEquals(2.5f, course.get("dose").asFloat)
        assertEquals("INTERVAL", course.get("period").asString)
        assertEquals(10, course.get("lengthPeriodCount").asInt)
        // The end date must be present and not a JSON null, derived from the ten-interval length.
        assertNotNull(course.get("endDate")?.takeUnless { it.isJsonNull })
        // A single scheduled intake is expected, with the course's dose and WAITS status.
        val intake = course.getAsJsonArray("medications").single().asJsonObject
        assertEquals(2.5f, intake.get("dose").asFloat)
        assertEquals("WAITS", intake.get("status").asString)
    }

    @Test
    fun aCourseOverTheClockChangeKeepsItsLengthWhenEdited() {
        synchronized(standIn.data) {
            standIn.data.getAsJsonObject("medicine").getAsJsonArray("prescriptions").map { it.asJsonObject }.first { it.get("id").asLong == 601L }.apply {
                // Start at 09:00 in a +01:00 offset and end seven calendar days later at 09:00 in
                // +02:00: the span is 167 hours, so counting whole 24-hour spans would give 6,
                // while the assertion wants 7.
                addProperty("startDate", "2026-03-27T09:00:00+01:00")
                addProperty("endDate", "2026-04-03T09:00:00+02:00")
            }
        }
        screens.open(Destination.MedicineAddEdit(601))
        // Waits until the stored course has filled the form before saving.
        screens.waitFor("the course loaded") { screens.view<android.view.View>(R.id.fme_aemv_medicament).findViewById<TextView>(R.id.ladm_atv_field)!!.text.toString() == "Amoxicillin" }
        repeat(10) { screens.idle() }
        screens.tapAction(R.id.action_apply)

        // The course does not have lengthPeriodCount until the screen saves it, so its presence
        // marks the save.
        screens.waitFor("the course saved") { courses().first { it.get("id").asLong == 601L }.has("lengthPeriodCount") }
        assertEquals(7, courses().first { it.get("id").asLong == 601L }.get("lengthPeriodCount").asInt)
    }
}
