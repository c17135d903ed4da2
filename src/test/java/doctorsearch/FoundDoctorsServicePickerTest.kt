package doctorsearch

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import server.StandInRule
import settings.SettingsScreens
import settings.SettingsScreens.waitForText
import java.util.TimeZone

/**
 * From the found doctors: the doctor's clinic lane shows its free times (the stand-in's
 * schedule); a time tapped goes on with the booking of that time (its one service, or the one
 * picked on the sheet of services with their prices), whose summary shows it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class FoundDoctorsServicePickerTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val server = StandInRule()

    private val machineZone = TimeZone.getDefault()

    @Before
    fun moscow() = TimeZone.setDefault(TimeZone.getTimeZone("Europe/Moscow"))

    @After
    fun tearDown() {
        SettingsScreens.close()
        TimeZone.setDefault(machineZone)
    }

    private fun waitForText(text: String) =
        compose.waitUntil(30_000) { compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }

    private val booking get() = server.standIn.data.getAsJsonObject("booking")

    /** Opens the found doctor 21 (at the clinic 7) from the health screen's doctor search, until the lane shows its first day's times. */
    private fun openFoundDoctor(): android.app.Activity {
        val search = server.standIn.data.getAsJsonObject("doctorSearch")
        search.getAsJsonArray("clinics").add(JsonParser.parseString("""{"id": 7, "name": "City Clinic", "address": "1 Main Street", "latitude": 55.75, "longitude": 37.61}"""))
        search.getAsJsonArray("doctors").add(
            JsonParser.parseString("""{"id": 21, "name": "Anne-Marie Smith", "specializations": ["Therapist"], "clinicIds": [7], "chat": false}"""),
        )
        SettingsScreens.signIn("+79001234567", "Secret-pass-1")
        val activity = SettingsScreens.open(compose).get()
        waitForText("Doctor on duty")
        compose.onNodeWithText("Doctor on duty").performClick()
        waitForText("Anne-Marie Smith")
        compose.onNodeWithText("Anne-Marie Smith").performClick()
        // The lane's day, 15 January: its times at 10:00 and 11:00 (Moscow).
        activity.waitForText("11:00")
        activity.waitForText("10:00")
        return activity
    }

    /** Taps the lane's time [text] (its slot, the view that takes the tap). */
    private fun android.app.Activity.tapTime(text: String) {
        val found = ArrayList<android.view.View>()
        window.decorView.findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT)
        var slot: android.view.View = found.single { it.isShown }
        while (!slot.hasOnClickListeners()) slot = slot.parent as android.view.View
        slot.performClick()
    }

    private fun addService(id: Int, name: String, price: Int) {
        val service = booking.getAsJsonArray("services")[0].deepCopy().asJsonObject
        service.addProperty("id", id); service.addProperty("name", name); service.addProperty("priceFrom", price); service.addProperty("priceTo", price)
        booking.getAsJsonArray("services").add(service)
    }

    @Test
    fun aTimeOfTheLaneWithTheDoctorsOneServiceIsBookedWithoutTheTimeStep() {
        val activity = openFoundDoctor()
        activity.tapTime("11:00")
        // The booking goes on with the time tapped: it is held, and the summary shows it.
        waitForText("Check the appointment")
        waitForText("11:00")
        val held = booking.getAsJsonArray("appointments").single().asJsonObject
        assertEquals("2030-01-15T11:00:00+03:00", held.get("start").asString)
        assertEquals(21L, held.get("doctorId").asLong)
        assertEquals(7L, held.get("clinicId").asLong)
    }

    @Test
    fun aTimeOfADoctorWithSeveralServicesOpensTheServiceSheetAndBooksTheServicePickedAtThatTime() {
        addService(104, "Therapist follow-up", 1800)
        val activity = openFoundDoctor()
        activity.tapTime("11:00")
        waitForText("Therapist follow-up")
        waitForText("Therapist consultation")
        waitForText("1,800")
        compose.onNodeWithText("Therapist follow-up").performClick()
        // Neither the service nor the time is asked again: the summary shows both.
        waitForText("Check the appointment")
        waitForText("Therapist follow-up")
        waitForText("11:00")
        val held = booking.getAsJsonArray("appointments").single().asJsonObject
        assertEquals("2030-01-15T11:00:00+03:00", held.get("start").asString)
        assertEquals("Therapist follow-up", held.get("service").asString)
    }

    @Test
    fun aTimeNoLongerFreeOpensNothingAndSaysItIsTaken() {
        val activity = openFoundDoctor()
        // Another patient takes the time while the lane shows it.
        booking.add("appointments", com.google.gson.JsonArray().apply {
            add(JsonObject().apply {
                addProperty("id", 900); addProperty("patientId", 2); addProperty("doctorId", 21); addProperty("clinicId", 7)
                addProperty("start", "2030-01-15T10:00:00+03:00"); addProperty("status", "CONFIRMED")
            })
        })
        activity.tapTime("10:00")
        activity.waitForText(activity.getString(app.R.string.time_in_use))
        // No booking opened.
        assertTrue(compose.onAllNodes(hasText("Next")).fetchSemanticsNodes().isEmpty())
    }
}
