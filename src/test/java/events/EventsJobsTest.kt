/*
 * Runs the events screens end to end under Robolectric from AppRootActivity, reading and checking
 * the JSON data of StandInRule's server after each step. Each test builds the activity itself and
 * must assign activity, because tearDown pauses, stops and destroys it. A ScreenReader over the
 * activity does the clicks and waits, idling Compose before it reads. The calendar, dialer, places
 * search and file picker the app starts are not launched; the tests take the recorded intent and
 * hand results back through shadowOf.
 */
package events

import android.content.Intent
import android.location.Address
import android.provider.CalendarContract
import android.location.Geocoder
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import app.R
import com.google.android.material.datepicker.MaterialDatePicker
import java.util.Locale
import java.time.Instant
import java.time.format.DateTimeFormatter
import app.ui.TimeZoneProvider
import me.ondoc.patient.ui.screens.events.places.PlacesSearchActivity
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLooper
import android.os.Environment
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import android.app.Activity
import android.net.Uri
import java.io.File
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.root.ScreenReader
import me.ondoc.patient.features.root.navigation.ui.AppRootActivity
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import server.StandInRule
import session.UserLoggedIdStore

/** The events jobs, from the launcher activity against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
class EventsJobsTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val server = StandInRule()
    private val standIn get() = server.standIn
    /**
     * Assigned by each test; tearDown reads it, so a test that ends before assigning it makes
     * tearDown throw.
     */
    private lateinit var activity: ActivityController<AppRootActivity>
    /**
     * Set in each test together with activity; its callback waits for Compose to go idle.
     */
    private lateinit var screen: ScreenReader

    /**
     * Runs before every test; sCache is static, so it is read with a null receiver and then
     * emptied.
     */
    @org.junit.Before
    fun freshFileProvider() {
        // FileProvider keeps the first test's folders for good: each test's editor needs its own.
        (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    @After
    fun tearDown() {
        // Takes the root activity through pause, stop and destroy after each test.
        activity.pause().stop().destroy()
    }

    /**
     * Passes as soon as any text on screen contains text, so a phrase inside a longer line counts.
     */
    private fun waitForTextIn(text: String) = screen.waitFor(text) { screen.texts().any { text in it } }

    @Test
    fun theEventsListOpensFromTheMenuWithPlannedEventsFirstAndLeadsToTheArchive() {
        GlobalContext.get().get<UserLoggedIdStore>().setUserLoggedId(1)
        // A launcher intent aimed at AppRootActivity, which setup() brings to the resumed state.
        val intent = Intent(Intent.ACTION_MAIN).setClass(ApplicationProvider.getApplicationContext(), AppRootActivity::class.java)
        activity = Robolectric.buildActivity(AppRootActivity::class.java, intent).setup()
        screen = ScreenReader(activity.get()) { compose.waitForIdle() }

        screen.click("Menu")
        screen.click("Events")
        waitForTextIn("Therapist appointment")
        waitForTextIn("Anne-Marie Smith")
        // Read once after both waits, so the order checks below work on one snapshot.
        val texts = screen.texts()
        // The planned event (no date yet) comes first, under its own header.
        check(texts.indexOf("Planned") < texts.indexOfFirst { "Ultrasound examination" in it }) { texts.toString() }
        // The planned event also sits above the Upcoming header, which places it between the two
        // headers.
        check(texts.indexOfFirst { "Ultrasound examination" in it } < texts.indexOf("Upcoming")) { texts.toString() }

        // The archive lists the past event together with its Canceled status.
        screen.click("Archive")
        waitForTextIn("Dentist check-up")
        waitForTextIn("Canceled")
    }

    @Test
    fun anEventOpensFromTheListAndIsCancelledAndPaidOnTheServer() {
        GlobalContext.get().get<UserLoggedIdStore>().setUserLoggedId(1)
        val intent = Intent(Intent.ACTION_MAIN).setClass(ApplicationProvider.getApplicationContext(), AppRootActivity::class.java)
        activity = Robolectric.buildActivity(AppRootActivity::class.java, intent).setup()
        screen = ScreenReader(activity.get()) { compose.waitForIdle() }
        // Holds the JSON objects of the events array themselves, so changes the server makes to
        // them are seen later, as in the status check below.
        val events = standIn.data.getAsJsonArray("events").map { it.asJsonObject }

        screen.click("Menu")
        screen.click("Events")
        waitForTextIn("Therapist appointment")
        compose.onNodeWithText("Therapist appointment", substring = true).performClick()
        waitForTextIn("1 Main Street")
        screen.click("Add to calendar")
        // The calendar screen is not opened; instead, the recorded intent is checked for an insert
        // with the event's title.
        val calendar = shadowOf(activity.get()).nextStartedActivity
        check(calendar.action == Intent.ACTION_INSERT && calendar.getStringExtra(CalendarContract.Events.TITLE) == "Therapist appointment") { calendar.toString() }
        screen.click("Call the clinic")
        // The call button starts an intent whose data is the clinic's tel: number.
        check(shadowOf(activity.get()).nextStartedActivity.data.toString() == "tel:+15550100")
        screen.click("Cancel the event")
        screen.waitForText("Canceled")
        // The cancel reached the server: event 101 is now CANCELED in its data.
        check(events.first { it.get("id").asLong == 101L }.get("status").asString == "CANCELED")

        // Back to the list, where the second event is scrolled into view before it is opened.
        activity.get().onBackPressedDispatcher.onBackPressed()
        waitForTextIn("Therapist appointment")
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Video consultation", substring = true))
        compose.onNodeWithText("Video consultation", substring = true).performClick()
        screen.click("Pay")
        // Waits until a payment for event 102 exists in the finances data.
        screen.waitFor("the payment asked for") { standIn.data.getAsJsonObject("finances").getAsJsonArray("payments").any { it.asJsonObject.get("eventId")?.asLong == 102L } }
        val payment = standIn.data.getAsJsonObject("finances").getAsJsonArray("payments").map { it.asJsonObject }.first { it.has("eventId") }
        // Paying creates the payment as unpaid; the check reads the first payment that has any
        // event id.
        check(payment.get("status").asString == "unpaid") { payment.toString() }
    }

    /** The device's geocoder, knowing one place. */
    @Implements(Geocoder::class)
    class LabStreetGeocoder {
        /**
         * Shadows the listener form of Geocoder.getFromLocationName: the single known address is
         * reported only when the query is part of its line, trimmed to max, and an empty list is
         * reported otherwise.
         */
        @Implementation
        fun getFromLocationName(name: String, max: Int, listener: Geocoder.GeocodeListener) = listener.onGeocode(
            listOf(Address(Locale.US).apply {
                setAddressLine(0, "5 Lab Street, Springfield")
                latitude = 40.1
                longitude = -75.2
            }).filter { name in it.getAddressLine(0) }.take(max).toMutableList(),
        )
    }

    @Test
    @Config(shadows = [LabStreetGeocoder::class])
    fun anOwnEventIsCreatedWithItsDateReminderAndPlaceThenEdited() {
        // The editor keeps its photos in the app's album on external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        GlobalContext.get().get<UserLoggedIdStore>().setUserLoggedId(1)
        val intent = Intent(Intent.ACTION_MAIN).setClass(ApplicationProvider.getApplicationContext(), AppRootActivity::class.java)
        activity = Robolectric.buildActivity(AppRootActivity::class.java, intent).setup()
        screen = ScreenReader(activity.get()) { compose.waitForIdle() }
        val events = standIn.data.getAsJsonArray("events")

        screen.click("Menu")
        screen.click("Events")
        waitForTextIn("Therapist appointment")
        screen.click("Add event")
        // Saved without a title: the editor names the mistake and stores nothing.
        screen.click("Save")
        // The message appears after the save above; the title is typed only on the next line.
        screen.waitForText("Enter the event's title")
        // The title field is the node that accepts text input and shows Title.
        compose.onNode(hasSetTextAction() and hasText("Title")).performTextInput("Blood test")
        screen.click("Date")
        // The date picker is a fragment on the root activity, polled until it is added.
        screen.waitFor("the date picker") { activity.get().supportFragmentManager.fragments.any { it is MaterialDatePicker<*> } }
        val picker = activity.get().supportFragmentManager.fragments.filterIsInstance<MaterialDatePicker<*>>().single()
        // Confirms the picker without changing its selection.
        picker.requireDialog().requireViewById<View>(com.google.android.material.R.id.confirm_button).performClick()
        // Picks the reminder that later shows up as [15] in the stored notifications.
        screen.click("15 min before")
        screen.click("Place")
        // The places search is started for a result but not run; the test builds it from the
        // recorded intent and later hands its result back.
        val search = shadowOf(activity.get()).nextStartedActivityForResult
        val places = Robolectric.buildActivity(PlacesSearchActivity::class.java, search.intent).setup()
        places.get().requireViewById<EditText>(R.id.place_search_query).setText("Lab Street")
        places.get().requireViewById<View>(R.id.place_search_find).performClick()
        // Runs the main looper's pending work so the geocoder's answer reaches the results list.
        ShadowLooper.idleMainLooper()
        screen.waitFor("the place found") { places.get().requireViewById<LinearLayout>(R.id.place_search_results).childCount > 0 }
        places.get().requireViewById<LinearLayout>(R.id.place_search_results).getChildAt(0).performClick()
        places.get().requireViewById<View>(R.id.place_search_choose).performClick()
        // Delivers the places screen's result code and intent to the root activity as the answer
        // to its request.
        shadowOf(activity.get()).receiveResult(search.intent, shadowOf(places.get()).resultCode, shadowOf(places.get()).resultIntent)
        places.pause().stop().destroy()
        waitForTextIn("5 Lab Street, Springfield")
        screen.click("Save")
        waitForTextIn("Blood test")
        val created = events.map { it.asJsonObject }.single { it.get("description")?.asString == "Blood test" }
        // The stored event carries the picked address and the 15-minute reminder.
        check(created.get("address").asString == "5 Lab Street, Springfield" && created.get("notifications").toString() == "[15]") { created.toString() }

        compose.onNodeWithText("Blood test", substring = true).performClick()
        // The details list the reminder's date and time.
        val shown = DateTimeFormatter.ofPattern("dd MMMM yyyy HH:mm").withZone(GlobalContext.get().get<TimeZoneProvider>().zoneId)
        // The reminder time is the start minus 15 × 60 seconds, shown in the app's zone; a start
        // at 10:00 shows 09:45.
        screen.waitForText(shown.format(Instant.ofEpochSecond(created.get("startDate").asLong - 15 * 60)))
        screen.click("Edit")
        // The editor is ready once a text field shows the saved title.
        compose.waitUntil(30_000) { compose.onAllNodes(hasSetTextAction() and hasText("Blood test")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasSetTextAction() and hasText("Blood test")).performTextReplacement("Blood test, fasting")
        screen.click("Save")
        // created is the object found at creation, so this waits for the server to change that
        // same stored event.
        screen.waitFor("the change stored") { created.get("description").asString == "Blood test, fasting" }
    }

    @Test
    fun aFileAttachedToANewEventIsUploadedAsTheEventsAndSavedWithIt() {
        // Mounted external storage, as in the creation test, for the editor's photo album.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        // Signs in through the sign-in flow before the activity starts, rather than setting the
        // logged user id.
        settings.SettingsScreens.signIn("+79001234567", "Secret-pass-1")
        val intent = Intent(Intent.ACTION_MAIN).setClass(ApplicationProvider.getApplicationContext(), AppRootActivity::class.java)
        activity = Robolectric.buildActivity(AppRootActivity::class.java, intent).setup()
        screen = ScreenReader(activity.get()) { compose.waitForIdle() }
        screen.click("Menu")
        screen.click("Events")
        screen.click("Add event")
        compose.onNode(hasSetTextAction() and hasText("Title")).performTextInput("Vaccination")
        screen.click("Date")
        screen.waitFor("the date picker") { activity.get().supportFragmentManager.fragments.any { it is MaterialDatePicker<*> } }
        activity.get().supportFragmentManager.fragments.filterIsInstance<MaterialDatePicker<*>>().single()
            .requireDialog().requireViewById<View>(com.google.android.material.R.id.confirm_button).performClick()
        // Opens the attachment options; Document leads to the file picker whose request is
        // recorded below.
        compose.onNodeWithContentDescription("Attach a file").performClick()
        compose.waitUntil(30_000) { compose.onAllNodes(hasText("Document")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Document").performClick()
        // The file to hand back, written in the app's cache with a known text.
        val picked = File(activity.get().cacheDir, "certificate.txt").apply { writeText("vaccination certificate") }
        val picker = shadowOf(activity.get()).nextStartedActivityForResult
        // Answers the picker with the file's Uri, after which the upload is awaited.
        shadowOf(activity.get()).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))

        val files = standIn.data.getAsJsonObject("medicalCard").getAsJsonArray("files")
        // The upload lands among the medical card's files, matched by its content.
        screen.waitFor("the file uploaded") { files.any { it.asJsonObject.get("content")?.asString == "vaccination certificate" } }
        val file = files.map { it.asJsonObject }.single { it.get("content")?.asString == "vaccination certificate" }
        // The file is stored with the patient-event target.
        check(file.get("target").asString == "PATIENT_EVENT") { file.toString() }
        // Waits until no upload indicator remains and the file shows its Discard action.
        screen.waitFor("the file listed") { screen.texts().none { "Uploading" in it } && screen.texts().any { "Discard" in it } }
        screen.click("Save")
        // The saved event must list exactly this file's id in fileIds.
        screen.waitFor("the event stored with its file") {
            standIn.data.getAsJsonArray("events").map { it.asJsonObject }.any {
                it.get("description")?.asString == "Vaccination" && it.get("fileIds")?.toString() == "[${file.get("id").asLong}]"
            }
        }
    }
}
