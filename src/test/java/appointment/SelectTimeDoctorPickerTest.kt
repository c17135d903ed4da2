package appointment

import android.content.Intent
import androidx.compose.ui.test.hasText
import com.google.gson.JsonParser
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

/** The time step's doctor picker (its sheet over the step) opens from the doctor row, and a pick becomes the booking's doctor. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class SelectTimeDoctorPickerTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val server = StandInRule()

    private fun waitFor(text: String, shown: Boolean = true) = compose.waitUntil(30_000) {
        // The health screen shows its first load after a pause on the main looper's clock.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
        compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() == shown
    }

    @Test
    fun aDoctorWithNoFreeTimeOffersTheClinicsDoctorsAndThePickIsTheBookingsDoctor() {
        // The doctor has no free time at the clinic booked (7): the step offers another clinic of
        // its group that books online (8), and the doctor row picks among the clinic's doctors.
        val slots = server.standIn.data.getAsJsonObject("booking").getAsJsonArray("slots")
        slots.removeAll { it.asJsonObject.get("clinicId").asLong == 7L }
        server.standIn.data.getAsJsonObject("booking").getAsJsonArray("clinics").map { it.asJsonObject }
            .single { it.get("id").asLong == 8L }.addProperty("isOnlineBooking", true)
        server.standIn.data.getAsJsonObject("doctorSearch").getAsJsonArray("doctors").add(
            JsonParser.parseString(
                """{"id": 23, "name": "Volkov Boris", "specializations": ["Therapist"], "clinicIds": [7],
                "gender": "male", "appointmentTypes": ["clinic"], "languages": ["ru"]}"""
            )
        )
        val koin = GlobalContext.get()
        val signedIn = koin.get<AuthInteractor>().signIn("+79001234567", "Secret-pass-1").blockingFirst()
        koin.get<UserLoggedIdStore>().setUserLoggedId(signedIn.id)
        Robolectric.buildActivity(AppRootActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        waitFor("Hello, Anna")
        val next = runBlocking {
            koin.get<StartBookingFromDoctorSearchUseCase>()(WithAppointmentType(AppointmentType.Clinic, 21), null).getOrThrow()
        }
        compose.runOnUiThread { koin.get<Navigator<Destination>>(Destination.qualifier()).forwardTo(next.toDestination()) }
        waitFor("Doctor: choose")
        compose.onNodeWithText("Doctor: choose").performClick()
        waitFor("Volkov Boris")
        compose.onNodeWithText("Volkov Boris").performClick()
        // The pick is the booking's doctor: the service block names it, the fixed doctor's row is gone.
        waitFor("Doctor: choose", shown = false)
        waitFor("Volkov Boris")
    }
}
