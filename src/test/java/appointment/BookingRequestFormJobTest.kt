package appointment

import android.content.Intent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.appointment.booking.AppointmentBookingFlowStep.FlowStart.Output.Entry.WithAppointmentType
import app.appointment.booking.StartBookingFromDoctorSearchUseCase
import app.appointment.navigation.toDestination
import app.navigation2.Navigator
import eh0.AppointmentType
import kotlinx.coroutines.runBlocking
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.features.root.navigation.ui.AppRootActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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

/** A doctor with no free day: the time step shows the clinic's request form, whose Send asks the clinic to call back, from the launcher activity. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class BookingRequestFormJobTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val server = StandInRule()
    private val koin get() = GlobalContext.get()
    private val machineZone = TimeZone.getDefault()

    @After
    fun restoreZone() = TimeZone.setDefault(machineZone)

    @Before
    fun signIn() {
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Moscow"))
        val signedIn = koin.get<AuthInteractor>().signIn("+79001234567", "Secret-pass-1").blockingFirst()
        koin.get<UserLoggedIdStore>().setUserLoggedId(signedIn.id)
    }

    private fun waitForText(text: String) =
        compose.waitUntil(30_000) {
            // The health screen shows its first load after a pause on the main looper's clock.
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)); compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()
        }

    @Test
    fun withNoFreeDayTheRequestFormOffersTheClinicAndItsWindowToBeCalledBackAbout() {
        // The doctor has no free time at the clinic 7; the clinic 8 books online.
        val data = server.standIn.data
        data.getAsJsonObject("booking").getAsJsonArray("slots").removeAll { it.asJsonObject.get("clinicId").asLong == 7L }
        data.getAsJsonObject("booking").getAsJsonArray("clinics").single { it.asJsonObject.get("id").asLong == 8L }.asJsonObject.addProperty("isOnlineBooking", true)
        // The clinic 8 calls patients back.
        data.getAsJsonArray("clinics").single { it.asJsonObject.get("id").asLong == 8L }.asJsonObject.addProperty("allowCallback", true)
        Robolectric.buildActivity(AppRootActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        waitForText("Hello, Anna")
        val next = runBlocking {
            koin.get<StartBookingFromDoctorSearchUseCase>()(WithAppointmentType(AppointmentType.Clinic, 21), null).getOrThrow()
        }
        compose.runOnUiThread { koin.get<Navigator<Destination>>(Destination.qualifier()).forwardTo(next.toDestination()) }
        // The form: the clinic and the window to be called back about, with its button.
        waitForText("Choose the date and time")
        waitForText("City Clinic North")
        waitForText("Send")
        // The window's start opens the time picker.
        val time = SemanticsMatcher("a time of the window") { node ->
            node.config.getOrNull(SemanticsProperties.Text)?.any { Regex("\\d\\d:\\d\\d").matches(it.text) } == true
        }
        compose.onAllNodes(time)[0].performClick()
        waitForText("OK")
        compose.onNodeWithText("OK").performClick()
        // Send: the clinic is asked to call the patient back at the window's start.
        compose.onNodeWithText("Send").performClick()
        waitForText("Request sent")
        val request = data.getAsJsonArray("callbackRequests").single().asJsonObject
        assertEquals(8L, request.get("clinicId").asLong)
        assertEquals(1L, request.get("patientId").asLong)
        assertTrue(request.get("time").asLong > System.currentTimeMillis())
    }
}
