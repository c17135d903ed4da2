package appointment

import android.content.Intent
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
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

/** The doctor's time step's title bar (DateTitleContent): its title by the day chosen, its back arrow. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class SelectTimeTitleTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val server = StandInRule()

    /**
     * Polls until the exact text's presence equals shown, so the same helper also waits for a text
     * to go away; it fails after 30 seconds.
     */
    private fun waitFor(text: String, shown: Boolean = true) = compose.waitUntil(30_000) {
        // The health screen shows its first load after a pause on the main looper's clock.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
        // Here hasText matches the whole text, not a substring.
        compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() == shown
    }

    @Test
    fun theStepWithADayChosenAsksForTheDateAndTimeAndItsBackArrowLeavesIt() {
        val koin = GlobalContext.get()
        val signedIn = koin.get<AuthInteractor>().signIn("+79001234567", "Secret-pass-1").blockingFirst()
        koin.get<UserLoggedIdStore>().setUserLoggedId(signedIn.id)
        Robolectric.buildActivity(AppRootActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        waitFor("Hello, Anna")
        val next = runBlocking {
            // The use case returns the flow's next step for a clinic booking with doctor 21 and no
            // picked time; getOrThrow fails the test if it cannot.
            koin.get<StartBookingFromDoctorSearchUseCase>()(WithAppointmentType(AppointmentType.Clinic, 21), null).getOrThrow()
        }
        // toDestination turns that step into a destination the navigator can open.
        compose.runOnUiThread { koin.get<Navigator<Destination>>(Destination.qualifier()).forwardTo(next.toDestination()) }
        waitFor("Choose the date and time")
        compose.onNodeWithContentDescription("Back").performClick()
        // The title going away shows the step was left; the greeting that follows shows that back
        // led to the home.
        waitFor("Choose the date and time", shown = false)
        waitFor("Hello, Anna")
    }
}
