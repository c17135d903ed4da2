/*
 * Drives a full waiting-list join through the UI against the JSON data held by StandInRule. It
 * enables the waiting list in the served config, adds a clinic and a doctor whose only free slot
 * there is 20 days out, signs in, opens the doctor from the health screen and joins from the
 * sheet. The data's waitingList array is then read to check that exactly one entry names the
 * signed-in patient and the doctor. Compose nodes are awaited with waitForCompose, and views with
 * SettingsScreens.waitFor.
 */
package doctorsearch

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import android.view.View
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import server.StandInRule
import settings.SettingsScreens
import settings.SettingsScreens.waitFor

/** A signed-in patient joins a found doctor's waiting list from the sheet. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class WaitingListJobTest {

    @get:Rule
    val server = StandInRule()
    private val standIn get() = server.standIn

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() {
        SettingsScreens.close()
    }

    /**
     * The doctor search from the health screen's widget: a found doctor whose first free day is
     * two weeks away or more shows the waiting list on the clinic's lane; its sheet joins it.
     */
    @Test
    fun thePatientJoinsTheDoctorsWaitingListAndTheServerStoresIt() {
        val data = standIn.data
        // Turns the waiting list on in the config the app reads from this data.
        data.getAsJsonObject("shell").getAsJsonObject("config").addProperty("is_appointment_waiting_list_enabled", true)
        val search = data.getAsJsonObject("doctorSearch")
        search.getAsJsonArray("clinics").add(JsonParser.parseString("""{"id": 7, "name": "City Clinic", "address": "1 Main Street"}"""))
        search.getAsJsonArray("doctors").add(
            JsonParser.parseString("""{"id": 21, "name": "Anne-Marie Smith", "specializations": ["Therapist"], "clinicIds": [7], "chat": false}"""),
        )
        val slots = data.getAsJsonObject("booking").getAsJsonArray("slots")
        // Removes every slot of clinic 7, so the far slot added below is the doctor's only one
        // there.
        slots.removeAll { it.asJsonObject.get("clinicId").asLong == 7L }
        // Twenty days from now at 10:00, more than the two weeks the lane needs to offer the
        // waiting list; its string form goes straight into the slot's start.
        val farDay = java.time.OffsetDateTime.now().plusDays(20).withHour(10).withMinute(0).withSecond(0).withNano(0)
        slots.add(JsonParser.parseString("""{"clinicId": 7, "serviceId": 101, "doctorId": 21, "type": "clinic", "start": "$farDay"}"""))
        // signIn returns the patient's id, which is compared with the stored entry at the end.
        val patientId = SettingsScreens.signIn("+79001234567", "Secret-pass-1")
        val root = SettingsScreens.open(compose).get()
        waitForCompose("Doctor on duty")
        compose.onNodeWithText("Doctor on duty").performClick()
        waitForCompose("Anne-Marie Smith")
        compose.onNodeWithText("Anne-Marie Smith").performClick()
        // findViewById may return null until the lane is laid out, hence the null-safe check.
        waitFor("the lane's waiting list") { root.window.decorView.findViewById<View>(app.R.id.waitingListRequest)?.isShown == true }
        root.window.decorView.findViewById<View>(app.R.id.waitingListRequest)!!.performClick()

        waitForCompose("No free time to book")
        compose.onNodeWithText("Join the waiting list").performClick()
        waitForCompose("You are on the waiting list")
        // single fails unless exactly one entry was stored.
        val stored = search.getAsJsonArray("waitingList").single().asJsonObject
        assertEquals(listOf(patientId, 21L), listOf(stored.get("patientId").asLong, stored.get("doctorId").asLong))
        compose.onNodeWithText("Done").performClick()
        // Passes when the latest dialog is closed or when no dialog was ever shown.
        waitFor("the sheet closed") { ShadowDialog.getLatestDialog()?.isShowing != true }
    }

    /**
     * Matches whole texts only, waiting up to 30 seconds.
     */
    private fun waitForCompose(text: String) =
        compose.waitUntil(30_000) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }
}
