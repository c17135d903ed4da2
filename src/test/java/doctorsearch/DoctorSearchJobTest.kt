/*
 * Runs the doctor search end to end through the launched app. Each test opens the health screen
 * and taps the duty doctor widget. It then types, filters or opens found doctors, and reads
 * results from both the Compose tree and classic views. Several tests first change the StandInRule
 * server data (config, doctors, clinics, slots) so the screens load what the test needs; these
 * changes come before the app is opened. SettingsScreens supplies opening, sign-in and view waits,
 * and tearDown closes what it opened.
 */
package doctorsearch

import android.content.Intent
import android.view.View
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import me.ondoc.patient.features.root.navigation.ui.AppRootActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import server.StandInRule
import settings.SettingsScreens
import settings.SettingsScreens.view
import settings.SettingsScreens.waitForText

/** The doctor search the health screen's widget opens: the typed text finds doctors. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class DoctorSearchJobTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val server = StandInRule()

    /**
     * Passes once any Compose node carries this text, polling for up to 30 seconds; text in
     * classic views is awaited with the activity's waitForText from SettingsScreens.
     */
    private fun waitForText(text: String) =
        compose.waitUntil(30_000) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    private fun waitForNo(text: String) =
        compose.waitUntil(30_000) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isEmpty() }

    /**
     * Replaces the whole text of the single node that accepts text input; onNode fails if there
     * are none or several.
     */
    private fun search(text: String) = compose.onNode(hasSetTextAction()).performTextReplacement(text)

    @Test
    fun aTypedNameListsTheMatchingDoctorsAndNoMatchShowsTheEmptyState() {
        Robolectric.buildActivity(AppRootActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        waitForText("Doctor on duty")
        compose.onNodeWithText("Doctor on duty").performClick()
        waitForText("Kuznetsov Oleg")

        // This text matches a specialization and doctors of it: the Specializations header and
        // matching doctors show while a doctor without it leaves.
        search("cardio")
        waitForNo("Kuznetsov Oleg")
        waitForText("Sokolov Ilya")
        compose.onNodeWithText("Specializations").assertExists()
        compose.onNodeWithText("Ivanov Petr").assertExists()

        search("Kuzn")
        waitForNo("Ivanov Petr")
        waitForText("Neurologist")

        // A text matching nothing shows the empty state message, not a blank list.
        search("zzz")
        waitForText("No doctors or specializations found")
    }

    /** Opens the found doctors of the cardiologists from the health screen's widget. */
    private fun openCardiologists(): android.app.Activity {
        // Returns the activity so callers can reach its classic views; the screen left open is the
        // list of doctors for the picked specialization.
        val activity = SettingsScreens.open(compose).get()
        waitForText("Doctor on duty")
        compose.onNodeWithText("Doctor on duty").performClick()
        search("cardio")
        waitForText("Pediatric cardiologist")
        // Several nodes can carry this text; the first in tree order is clicked.
        compose.onAllNodesWithText("Cardiologist")[0].performClick()
        waitForText("Sokolov Ilya")
        return activity
    }

    @After
    fun tearDown() = SettingsScreens.close()

    /** A quick filter's appointment type, picked on the consultation type sheet, narrows the found doctors. */
    @Test
    fun aQuickFilterNarrowsTheFoundDoctors() {
        // Set before openCardiologists opens the app, so the quick filters come from this config.
        server.standIn.data.getAsJsonObject("shell").getAsJsonObject("config")
            .add("doctorQuickFilters", com.google.gson.JsonParser.parseString("""["Visit", "Video"]"""))
        val activity = openCardiologists()
        activity.view<View>(app.R.id.tv_specialization).performClick()
        SettingsScreens.waitFor("the consultation types") { ShadowDialog.getLatestDialog()?.isShowing == true }
        // Picking video on the sheet drops one doctor from the list and keeps two, as the server
        // data has them.
        ShadowDialog.getLatestDialog().findViewById<View>(app.R.id.bottom_sheet_appointment_type_video)!!.performClick()
        waitForNo("Sokolov Ilya")
        waitForText("Ivanov Petr")
        compose.onNodeWithText("Petrova Anna").assertExists()
    }

    /** A found doctor's card opens the profile: details, clinics, a clinic on the map. */
    @Test
    fun aFoundDoctorOpensTheProfileWithItsClinicsAndTheMap() {
        SettingsScreens.signIn("+79001234567", "Secret-pass-1")
        val activity = SettingsScreens.open(compose).get()
        waitForText("Doctor on duty")
        compose.onNodeWithText("Doctor on duty").performClick()
        waitForText("Ivanov Petr")
        compose.onNodeWithText("Ivanov Petr").performClick()
        // The found doctor's card is a classic view; the wait lets it exist before the click.
        SettingsScreens.waitFor("the found doctor's card") { activity.window.decorView.findViewById<View>(app.R.id.cardBackground) != null }
        activity.view<View>(app.R.id.cardBackground).performClick()

        waitForText("Heart rhythm disorders and hypertension.")
        compose.onNodeWithText("Adults", substring = true).assertExists()
        compose.onNodeWithText("1 234 ratings").assertExists()
        // The clinic's row (the card above names the clinic too).
        compose.onAllNodes(hasText("Central Clinic") and androidx.compose.ui.test.hasClickAction())[0].performClick()
        // The clinic's map screen: its marker's map in place of the profile.
        SettingsScreens.waitFor("the clinic's map") { activity.window.decorView.mapViews().any() }
        waitForNo("Heart rhythm disorders and hypertension.")
        waitForText("3 Tverskaya St")
    }

    /**
     * Depth-first walk of the view tree that yields every MapView, nested ones included.
     */
    private fun View.mapViews(): Sequence<View> =
        (if (this is com.google.android.gms.maps.MapView) sequenceOf(this) else emptySequence()) +
            ((this as? android.view.ViewGroup)?.let { group -> (0 until group.childCount).asSequence().flatMap { group.getChildAt(it).mapViews() } } ?: emptySequence())

    /** The found doctors' filter: a woman doctor asked for narrows the list, reset brings them all back. */
    @Test
    fun theFilterNarrowsTheFoundDoctorsAndResetBringsThemBack() {
        val activity = openCardiologists()
        activity.waitForText("Filters")
        // The bar must be visible for its filter button to be clicked.
        assertEquals("the sort and filter bar shows", View.VISIBLE, activity.view<View>(app.R.id.layout_bottom_bar).visibility)
        activity.view<View>(app.R.id.iv_filter_button_with_title).performClick()
        SettingsScreens.waitFor("the filter") { activity.window.decorView.findViewById<View>(app.R.id.gender3) != null }
        activity.view<View>(app.R.id.gender3).performClick()
        activity.view<View>(app.R.id.apply_filters).performClick()
        // After applying, one doctor stays and the other two leave.
        waitForNo("Ivanov Petr")
        waitForText("Petrova Anna")
        compose.onNodeWithText("Sokolov Ilya").assertDoesNotExist()

        activity.waitForText("Filters")
        activity.view<View>(app.R.id.iv_filter_button_with_title).performClick()
        // The filter sheet is reopened and reset; apply must still be clicked for the full list to
        // come back.
        SettingsScreens.waitFor("the filter") { activity.window.decorView.findViewById<View>(app.R.id.reset_button) != null }
        activity.view<View>(app.R.id.reset_button).performClick()
        activity.view<View>(app.R.id.apply_filters).performClick()
        waitForText("Ivanov Petr")
        compose.onNodeWithText("Sokolov Ilya").assertExists()
    }

    /** A found doctor's clinic lane shows the free times of the day the doctor came with (today's, in the patient's zone). */
    @Test
    fun aFoundDoctorsLaneShowsTheDaysFreeTimesItCameWith() {
        // The JVM default zone is switched to the zone the slots are written in and restored in
        // finally, so later tests keep the machine's zone.
        val machineZone = java.util.TimeZone.getDefault()
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("Europe/Moscow"))
        try {
            val search = server.standIn.data.getAsJsonObject("doctorSearch")
            search.getAsJsonArray("clinics").add(com.google.gson.JsonParser.parseString("""{"id": 7, "name": "City Clinic", "address": "1 Main Street"}"""))
            search.getAsJsonArray("doctors").add(
                com.google.gson.JsonParser.parseString("""{"id": 21, "name": "Anne-Marie Smith", "specializations": ["Therapist"], "clinicIds": [7], "chat": false}"""),
            )
            // today is taken in the same zone as the slots' +03:00 offset, so both slots fall on
            // the day the lane shows.
            val today = java.time.LocalDate.now(java.time.ZoneId.of("Europe/Moscow"))
            // One morning and one evening time; both must appear in the lane.
            listOf("09:00", "20:30").forEach { time ->
                server.standIn.data.getAsJsonObject("booking").getAsJsonArray("slots").add(com.google.gson.JsonParser.parseString(
                    """{"clinicId": 7, "serviceId": 101, "doctorId": 21, "type": "clinic", "start": "${today}T$time:00+03:00"}""",
                ))
            }
            val activity = SettingsScreens.open(compose).get()
            waitForText("Doctor on duty")
            compose.onNodeWithText("Doctor on duty").performClick()
            waitForText("Anne-Marie Smith")
            compose.onNodeWithText("Anne-Marie Smith").performClick()
            activity.waitForText("09:00")
            activity.waitForText("20:30")
        } finally {
            java.util.TimeZone.setDefault(machineZone)
        }
    }

    /**
     * Booking from a found doctor: a clinic with no free time offers "Send a request"; the doctor's
     * one service there starts the booking at that clinic, whose time step offers the clinic's
     * request form.
     */
    @Test
    fun aFoundDoctorsRequestOpensTheRequestFormOfItsClinic() {
        val data = server.standIn.data
        val search = data.getAsJsonObject("doctorSearch")
        search.getAsJsonArray("clinics").add(com.google.gson.JsonParser.parseString("""{"id": 7, "name": "City Clinic", "address": "1 Main Street", "latitude": 55.75, "longitude": 37.61}"""))
        search.getAsJsonArray("doctors").add(
            com.google.gson.JsonParser.parseString("""{"id": 21, "name": "Anne-Marie Smith", "specializations": ["Therapist"], "clinicIds": [7], "chat": false}"""),
        )
        // The doctor has no free time at the clinic 7; the clinic 8 books online and calls patients back.
        data.getAsJsonObject("booking").getAsJsonArray("slots").removeAll { it.asJsonObject.get("clinicId").asLong == 7L }
        // Clinic 8 is marked as booking online in the booking data and as allowing a callback in
        // the clinics data, so the request form can offer it.
        data.getAsJsonObject("booking").getAsJsonArray("clinics").single { it.asJsonObject.get("id").asLong == 8L }.asJsonObject.addProperty("isOnlineBooking", true)
        data.getAsJsonArray("clinics").single { it.asJsonObject.get("id").asLong == 8L }.asJsonObject.addProperty("allowCallback", true)
        SettingsScreens.signIn("+79001234567", "Secret-pass-1")
        val activity = SettingsScreens.open(compose).get()
        waitForText("Doctor on duty")
        compose.onNodeWithText("Doctor on duty").performClick()
        waitForText("Anne-Marie Smith")
        compose.onNodeWithText("Anne-Marie Smith").performClick()
        activity.waitForText("Send a request")
        // findViewsWithText collects classic views whose text contains the phrase, ignoring case;
        // the first match is clicked.
        val request = ArrayList<View>()
        activity.window.decorView.findViewsWithText(request, "Send a request", View.FIND_VIEWS_WITH_TEXT)
        request.first().performClick()
        // The time step of the clinic 7 with no free day: its request form, offering the clinic that calls back.
        waitForText("Choose the date and time")
        waitForText("City Clinic North")
        waitForText("Send")
    }
}
