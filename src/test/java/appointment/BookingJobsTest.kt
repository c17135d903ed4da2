/*
 * Drives appointment booking end to end under Robolectric. Each test seeds the server rule's JSON
 * data, launches AppRootActivity signed in as the first patient and walks the screens by their
 * text, through Compose nodes or classic views. It then asserts what the server data holds
 * afterwards. The Moscow default zone set in signIn, and restored after each test, makes the times
 * shown match the clinic's +03:00 offset. Two tests ask AppointmentBookingFlow for its next step
 * directly and navigate to it, starting from a registry of earlier answers built in code.
 */
package appointment

import android.content.Intent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performScrollToNode
import app.appointment.booking.AppointmentBookingFlowStep.FlowStart.Output.Entry.WithAppointmentType
import app.appointment.booking.StartBookingFromDoctorSearchUseCase
import app.appointment.booking.AppointmentBookingFlow
import app.appointment.booking.AppointmentBookingFlowStep.DiagnosticLite
import app.flow.FlowStepOutputsRegistry
import app.flow.FlowStepWithOutput
import app.flow.StepOutput
import app.appointment.navigation.toDestination
import app.navigation2.Navigator
import eh0.AppointmentType
import kotlinx.coroutines.runBlocking
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.features.root.navigation.ui.AppRootActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import android.view.View
import app.appointment.booking.AppointmentBookingFlowStep
import app.root.ScreenReader
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import repository.AuthInteractor
import server.StandInRule
import session.UserLoggedIdStore
import java.util.TimeZone

/** Booking an appointment, from the launcher activity against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class BookingJobsTest {

    /**
     * The empty rule starts no activity of its own. launch builds AppRootActivity, and this rule
     * finds the Compose content it hosts.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * The rule holds the server's JSON data. Tests edit it before launching and read it afterwards
     * to see what the app sent.
     */
    @get:Rule
    val server = StandInRule()
    private val standIn get() = server.standIn
    /**
     * This is re-read on each access, so assertions see the first patient's record after the app
     * changed it.
     */
    private val patient get() = standIn.data.getAsJsonArray("patients")[0].asJsonObject
    private val koin get() = GlobalContext.get()

    /**
     * The zone is captured when the test instance is built, before signIn replaces the default, so
     * restoreZone can put it back.
     */
    private val machineZone = TimeZone.getDefault()

    @After
    fun restoreZone() = TimeZone.setDefault(machineZone)

    @Before
    fun signIn() {
        // The patient is in the clinic's zone: the times show as the clinic gives them.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Moscow"))
        // blockingFirst waits for the sign-in to finish, so the user id is stored before any
        // activity launches.
        val signedIn = koin.get<AuthInteractor>().signIn("+79001234567", "Secret-pass-1").blockingFirst()
        koin.get<UserLoggedIdStore>().setUserLoggedId(signedIn.id)
    }

    private fun launch(): AppRootActivity {
        // setup() takes the activity through create, start and resume. The greeting is then
        // awaited as the sign that the health screen has loaded.
        val activity = Robolectric.buildActivity(AppRootActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        waitForText("Hello, Anna")
        return activity
    }

    private fun tap(text: String) = compose.onNodeWithText(text).performClick()

    /**
     * Each poll moves the main looper's clock on by 50 ms before looking for the text, so posts
     * delayed on that clock run. waitUntil fails the test if the text is still missing after 30
     * seconds of real time.
     */
    private fun waitForText(text: String) =
        compose.waitUntil(30_000) {
            // The health screen shows its first load after a pause on the main looper's clock.
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)); compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()
        }

    /**
     * From the health screen's doctor search, the found doctor 21 (at the clinic 7): its lane shows
     * the first free day's times; [tapTime] books one of them.
     */
    private fun openFoundDoctor(): AppRootActivity {
        // The clinic and doctor are appended to the search results before launch, so the first
        // search already returns them.
        val search = standIn.data.getAsJsonObject("doctorSearch")
        search.getAsJsonArray("clinics").add(JsonParser.parseString("""{"id": 7, "name": "City Clinic", "address": "1 Main Street", "latitude": 55.75, "longitude": 37.61}"""))
        search.getAsJsonArray("doctors").add(
            JsonParser.parseString("""{"id": 21, "name": "Anne-Marie Smith", "specializations": ["Therapist"], "clinicIds": [7], "chat": false}"""),
        )
        val activity = launch()
        tap("Doctor on duty")
        waitForText("Anne-Marie Smith")
        tap("Anne-Marie Smith")
        // The lane's times are classic views rather than Compose nodes, so they are awaited with
        // waitForView. 11:00 showing marks the first free day as loaded.
        activity.waitForView("11:00")
        return activity
    }

    /** The views showing [text] exactly. */
    private fun android.app.Activity.viewsWithText(text: String) = ArrayList<View>().also {
        // findViewsWithText matches case-insensitively by substring, so the filter keeps only
        // shown TextViews whose text equals text exactly. For example, 10:00 would otherwise also
        // match a longer label that contains it.
        window.decorView.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT)
    }.filter { it.isShown && (it as? android.widget.TextView)?.text?.toString() == text }

    private fun android.app.Activity.waitForView(text: String) = compose.waitUntil(30_000) {
        // idle() runs only the tasks already due without moving the clock, unlike the 50 ms steps
        // in waitForText.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); viewsWithText(text).isNotEmpty()
    }

    /** Taps the found doctor's lane's time [text] (the view that takes the tap). */
    private fun android.app.Activity.tapTime(text: String) {
        // single() fails unless the time shows exactly once. The loop climbs to the nearest
        // ancestor with a click listener, since the label itself may not take the tap.
        var slot: View = viewsWithText(text).single()
        while (!slot.hasOnClickListeners()) slot = slot.parent as View
        slot.performClick()
    }

    /** The summary: the clinic's terms accepted, booked; the success screen. */
    private fun acceptAndBook() {
        // The terms are accepted before Book is tapped. Success is awaited so that later reads of
        // the server data see the booked appointment.
        waitForText("I accept the terms of the appointment")
        tap("I accept the terms of the appointment")
        tap("Book")
        waitForText("The clinic expects you")
    }

    /** The menu's clinics, the clinic 7's profile, its appointment button: a visit to the clinic, its doctor list narrowed to the clinic. */
    private fun openClinicBooking(): ScreenReader {
        // ScreenReader gets the activity and compose.waitForIdle as its way to let the screen
        // settle.
        val screen = ScreenReader(launch()) { compose.waitForIdle() }
        screen.click("Menu")
        screen.waitForText("Doctors")
        // Clinics may lie below the menu's visible part, so the first scrollable node is scrolled
        // until it shows.
        compose.onNode(androidx.compose.ui.test.hasScrollToNodeAction()).performScrollToNode(hasText("Clinics"))
        screen.click("Clinics")
        screen.waitForText("My clinics")
        screen.waitForText("City Clinic No. 1")
        screen.click("City Clinic No. 1")
        screen.click("Make an appointment")
        screen.click("Visit to the clinic")
        screen.waitForText("City Clinic, 1 Main Street")
        // The specializations at the clinic load after its name shows.
        screen.waitForText("Therapist")
        return screen
    }

    @Test
    fun thePersonalDataShowTheMistakeTheCorrectedNameIsStoredThenTheSummaryAndSuccess() {
        // The server wants the personal data confirmed: the form comes filled from the profile.
        standIn.data.getAsJsonObject("opinion").getAsJsonArray("confirmationStepsLeft").add("USER_INFO")
        val activity = openFoundDoctor()
        activity.tapTime("10:00")
        waitForText("Personal data")
        waitForText("Smirnova")
        // The name field is found by its editable text. Anna2 is refused with the letters-only
        // message, and the stored name stays as it was.
        compose.onNode(hasSetTextAction() and hasText("Anna")).performTextReplacement("Anna2")
        tap("Apply")
        waitForText("Only letters are allowed")
        assertEquals("Anna", patient.get("name").asString)
        compose.onNode(hasSetTextAction() and hasText("Anna2")).performTextReplacement("Anne")
        tap("Apply")
        waitForText("Check the appointment")
        // Only the accepted name reaches the patient record. The birthday from the profile is sent
        // back unchanged.
        assertEquals("Anne", patient.get("name").asString)
        assertEquals("1990-04-12", patient.get("birthday").asString)
        acceptAndBook()
    }

    @Test
    fun aBookingWithTheFoundDoctorIsConfirmedOnTheSummaryAndShowsInTheEventsList() {
        val activity = openFoundDoctor()
        activity.tapTime("10:00")
        waitForText("Anna Smirnova")
        // The price is matched as a substring, since it shows inside a longer label with its
        // thousands separator.
        assertTrue(compose.onAllNodes(hasText("2,500", substring = true)).fetchSemanticsNodes().isNotEmpty())
        acceptAndBook()
        val appointment = heldAppointment()
        // The appointment is CONFIRMED for patient 1 once Book is tapped.
        assertEquals("CONFIRMED", appointment.get("status").asString)
        assertEquals(1L, appointment.get("patientId").asLong)
        // 10:00 in the Moscow zone is stored with its +03:00 offset.
        assertEquals("2030-01-15T10:00:00+03:00", appointment.get("start").asString)
        tap("Done")
        val screen = ScreenReader(activity) { compose.waitForIdle() }
        screen.click("Menu")
        screen.click("Events")
        // The events list is polled until any text holds the service's name.
        screen.waitFor("the booked event") { screen.texts().any { "Therapist consultation" in it } }
    }

    @Test
    fun theTimeStepOffersTheFreeTimesByDayWithoutTheOneAnotherPatientHolds() {
        // Another patient's confirmed appointment with doctor 21 at 10:00 takes that time. The
        // step must therefore show 11:00 and no 10:00 at all.
        standIn.data.getAsJsonObject("booking").add("appointments", JsonArray().apply {
            add(JsonObject().apply {
                addProperty("id", 900); addProperty("patientId", 2); addProperty("doctorId", 21); addProperty("clinicId", 7)
                addProperty("start", "2030-01-15T10:00:00+03:00"); addProperty("status", "CONFIRMED")
            })
        })
        val doctors = standIn.data.getAsJsonObject("doctorSearch").getAsJsonArray("doctors")
        // Two doctors at clinic 7 with the same specialization make the doctor row offer a choice
        // between them.
        for ((id, name) in listOf(21 to "Anne-Marie Smith", 23 to "Volkov Boris")) doctors.add(JsonParser.parseString(
            """{"id": $id, "name": "$name", "specializations": ["Therapist"], "clinicIds": [7], "gender": "male", "appointmentTypes": ["clinic"], "languages": ["ru"]}"""))
        openClinicBooking()
        tap("Therapist")
        waitForText("11:00")
        assertTrue(compose.onAllNodes(hasText("10:00")).fetchSemanticsNodes().isEmpty())
        // The doctor row opens the picker of the clinic's doctors; the service's doctor picked keeps its times.
        tap("Doctor: choose")
        waitForText("Volkov Boris")
        tap("Anne-Marie Smith")
        // Waiting for the other doctor's name to disappear shows that the picker closed before the
        // times are read again.
        compose.waitUntil(30_000) { compose.onAllNodes(hasText("Volkov Boris")).fetchSemanticsNodes().isEmpty() }
        waitForText("11:00")
        // Picking the 17th shows its 09:30. The held start below carries that day and the zone's
        // +03:00 offset.
        tap("Thu, 17 Jan")
        waitForText("09:30")
        tap("09:30")
        tap("Next")
        waitForText("Check the appointment")
        // Filtering by patient 1 skips the appointment seeded for patient 2. The status is
        // RESERVED rather than CONFIRMED, because Book has not been tapped on the summary.
        val held = standIn.data.getAsJsonObject("booking").getAsJsonArray("appointments").map { it.asJsonObject }.single { it.get("patientId").asLong == 1L }
        assertEquals("2030-01-17T09:30:00+03:00", held.get("start").asString)
        assertEquals("RESERVED", held.get("status").asString)
    }

    /** Gives the doctor 21 one more service of in-clinic visits at the clinic, at the price. */
    private fun addService(id: Int, name: String, clinicId: Int, price: Int) {
        // The new service is a deep copy of the first one, so it keeps all the first service's
        // other fields. Only the id, name, clinic and both price bounds are overridden, the bounds
        // to the same value.
        val service = standIn.data.getAsJsonObject("booking").getAsJsonArray("services")[0].deepCopy().asJsonObject
        service.addProperty("id", id); service.addProperty("name", name); service.addProperty("clinicId", clinicId)
        service.addProperty("priceFrom", price); service.addProperty("priceTo", price)
        standIn.data.getAsJsonObject("booking").getAsJsonArray("services").add(service)
    }

    /**
     * single() fails unless exactly one appointment is held, so each caller relies on having
     * booked just once.
     */
    private fun heldAppointment() = standIn.data.getAsJsonObject("booking").getAsJsonArray("appointments").single().asJsonObject

    @Test
    fun theDoctorsServicesAreOfferedWithTheirPricesAndTheOneChosenIsBookedAtItsPrice() {
        addService(104, "Therapist follow-up", clinicId = 7, price = 1800)
        val activity = openFoundDoctor()
        activity.tapTime("11:00")
        waitForText("Therapist follow-up")
        // The service step lists the default service at 2,500 next to the added one. After the
        // choice, the summary shows the added service's 1,800.
        assertTrue(compose.onAllNodes(hasText("2,500", substring = true)).fetchSemanticsNodes().isNotEmpty())
        tap("Therapist follow-up")
        waitForText("Check the appointment")
        assertTrue(compose.onAllNodes(hasText("1,800", substring = true)).fetchSemanticsNodes().isNotEmpty())
        acceptAndBook()
        assertEquals("Therapist follow-up", heldAppointment().get("service").asString)
        assertEquals("CONFIRMED", heldAppointment().get("status").asString)
    }

    @Test
    fun theClinicsBookingNarrowedToTheClinicsPickedBooksTheSpecializationsServiceThere() {
        // The added service is at clinic 8, so picking that clinic in the picker leads to it.
        addService(105, "Therapist consultation", clinicId = 8, price = 2700)
        openClinicBooking()
        tap("Clinics")
        // The clinics picker: the clinic's group, one picked.
        waitForText("City Clinic North")
        // The second toggleable node is picked by its position in the list.
        compose.onAllNodes(androidx.compose.ui.test.isToggleable())[1].performClick()
        // hasText matches the whole text here, so City Clinic North does not keep this wait going.
        compose.waitUntil(30_000) { compose.onAllNodes(hasText("City Clinic")).fetchSemanticsNodes().isEmpty() }
        tap("Apply")
        waitForText("Clinics chosen: 1")
        waitForText("Therapist")
        tap("Therapist")
        // The specialization's one service at the clinic picked goes on to its times there.
        waitForText("08:00")
        tap("08:00")
        tap("Next")
        waitForText("Check the appointment")
        // The appointment is held at clinic 8, the clinic whose service was added.
        assertEquals(8L, heldAppointment().get("clinicId").asLong)
    }

    /**
     * A clinic's booking whose specialization's service is at several clinics (7 and 8, both with
     * free times): the flow asks the clinic on the clinic step, and the one chosen opens the time
     * step of its first doctor's service there, at that clinic's price.
     */
    @Test
    fun aServiceAtSeveralClinicsAsksTheClinicOnTheClinicStepThenItsTimes() {
        addService(105, "Therapist consultation", clinicId = 8, price = 2700)
        launch()
        // The earlier answers are entered as if given in the UI: the clinic type, the
        // clinic-specific type for clinic 7, a clinic consultation, and the therapist
        // specialization at clinics 7 and 8. The fold adds them in this order to an empty
        // registry.
        val registry = listOf(
            FlowStepWithOutput(AppointmentBookingFlowStep.SelectAppointmentType, AppointmentBookingFlowStep.SelectAppointmentType.Selected(AppointmentType.Clinic)),
            FlowStepWithOutput(AppointmentBookingFlowStep.SelectAppointmentType.AppointmentTypeStep, AppointmentBookingFlowStep.SelectAppointmentType.AppointmentTypeStep.Output(AppointmentBookingFlowStep.SelectAppointmentType.AppointmentTypeStep.Output.Type.ClinicSpecific(7, null, null, "City Clinic", null))),
            FlowStepWithOutput(AppointmentBookingFlowStep.SelectAppointmentType.ConsultationTypeStep, AppointmentBookingFlowStep.SelectAppointmentType.ConsultationTypeStep.Output(AppointmentType.Clinic)),
            FlowStepWithOutput(AppointmentBookingFlowStep.SelectSpecialization, AppointmentBookingFlowStep.SelectSpecialization.Checked("therapist", AppointmentType.Clinic, AppointmentBookingFlowStep.SelectSpecialization.Selection.ById(listOf(7, 8)))),
        ).fold(FlowStepOutputsRegistry.EMPTY) { r, o -> @Suppress("UNCHECKED_CAST") r.withStepOutput(o as FlowStepWithOutput<StepOutput>) }
        // The service handed in has an unspecified price and one doctor, 21. The 2,700 shown later
        // comes from clinic 8's service.
        val service = AppointmentBookingFlowStep.SelectService.Output.Clinic("Therapist consultation", appointment.Price.Unspecified, listOf(AppointmentBookingFlowStep.SelectService.Doctor(21, "Anne-Marie Smith")))
        // runBlocking waits for the suspending call, and getOrThrow turns a failed result into an
        // error that fails the test.
        fun next(registry: FlowStepOutputsRegistry, step: FlowStepWithOutput<*>) = runBlocking {
            @Suppress("UNCHECKED_CAST")
            koin.get<AppointmentBookingFlow>().getNextStep(registry, step as FlowStepWithOutput<StepOutput>).getOrThrow()
        }
        val clinicStep = next(registry, FlowStepWithOutput(AppointmentBookingFlowStep.SelectService, service))
        assertEquals(AppointmentBookingFlowStep.IxbeDex, clinicStep.nextStep)
        // The cast fails the test if the clinic step gets any input other than options. The
        // options are expected in the order of clinic ids 7 and 8.
        val options = (clinicStep.nextStepInput as AppointmentBookingFlowStep.IxbeDex.Outcome.Options).options
        assertEquals(listOf(7L, 8L), options.map { it.clinic.id })
        // The call starts from the registry the first call returned, so the earlier answers carry
        // on. options[1] is clinic 8.
        val timeStep = next(clinicStep.stepOutputsRegistry, FlowStepWithOutput(AppointmentBookingFlowStep.IxbeDex, AppointmentBookingFlowStep.IxbeDex.Selection.Chosen(options[1])))
        assertEquals(AppointmentBookingFlowStep.SelectAppointmentTime, timeStep.nextStep)
        // The time step shows the clinic 8's times, in the patient's zone (its 10:00 at +05:00 is 08:00 in Moscow).
        compose.runOnUiThread { koin.get<Navigator<Destination>>(Destination.qualifier()).forwardTo(timeStep.toDestination()) }
        waitForText("08:00")
        assertTrue(compose.onAllNodes(hasText("2,700", substring = true)).fetchSemanticsNodes().isNotEmpty())
        tap("08:00")
        tap("Next")
        waitForText("Check the appointment")
        assertEquals(8L, heldAppointment().get("clinicId").asLong)
    }

    @Test
    fun aDiagnosticFromTheHealthScreenIsRequestedAtTheClinicForTheWindowChosen() {
        // The health screen offers a diagnostic at the clinic 7: one city, two directions.
        val widget = JsonObject().apply {
            addProperty("type", "APPOINTMENT_CABINET")
            add("clinic", JsonObject().apply {
                addProperty("id", 7)
                addProperty("code", "D7")
                add("names", JsonObject().apply { addProperty("en", "City Clinic") })
            })
        }
        // This replaces the health screen's first widget, so a diagnostic entry for clinic 7 shows
        // on launch.
        standIn.data.getAsJsonObject("health").getAsJsonArray("actualWidgets").set(0, widget)
        launch()
        tap("Diagnostics")
        waitForText("Ultrasound")
        tap("MRI")
        waitForText("Choose a time")
        tap("Choose a time")
        waitForText("Send the request")
        // The window's fields are found by their label text and filled with 10:00 and 12:30.
        compose.onNode(hasSetTextAction() and hasText("From")).performTextReplacement("10:00")
        compose.onNode(hasSetTextAction() and hasText("To")).performTextReplacement("12:30")
        tap("Send the request")
        waitForText("The clinic calls you back to settle the time")
        val request = standIn.data.getAsJsonArray("diagnosticRequests").single().asJsonObject
        assertEquals(7L, request.get("clinicId").asLong)
        // contains checks only the time of day, whatever date and offset the request carries.
        assertTrue(request.get("startTime").asString.contains("T10:00:00"))
        assertTrue(request.get("endTime").asString.contains("T12:30:00"))
    }

    @Test
    fun atClinicsInTwoCitiesTheCityIsAskedAndOnlyItsDirectionsFollow() {
        launch()
        // Clinics 7 and 8 are in two cities, so the step reached here asks the city before the
        // directions.
        val start = DiagnosticLite.Start.Output(DiagnosticLite.Start.Output.DiagnosticType.ClinicsDiagnosticType(listOf(7, 8)))
        @Suppress("UNCHECKED_CAST")
        val next = runBlocking {
            koin.get<AppointmentBookingFlow>().getNextStep(FlowStepOutputsRegistry.EMPTY, FlowStepWithOutput(DiagnosticLite.Start, start) as FlowStepWithOutput<StepOutput>).getOrThrow()
        }
        compose.runOnUiThread { koin.get<Navigator<Destination>>(Destination.qualifier()).forwardTo(next.toDestination()) }
        waitForText("Moscow")
        // Choosing the second city leaves Ultrasound but no MRI, so only that city's directions
        // follow.
        tap("Saint Petersburg")
        waitForText("Ultrasound")
        assertTrue(compose.onAllNodes(hasText("MRI")).fetchSemanticsNodes().isEmpty())
    }
}
