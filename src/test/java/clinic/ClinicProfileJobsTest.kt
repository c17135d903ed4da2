package clinic

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import app.navigation2.Navigator
import app.root.ScreenReader
import me.ondoc.patient.core.navigation.Destination
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import server.StandInRule
import settings.SettingsScreens

/** The clinic profile's jobs (J33 and those it leads to), from the app's start as a signed-in patient. */
@RunWith(RobolectricTestRunner::class)
class ClinicProfileJobsTest {

    @get:Rule
    val server = StandInRule()
    private val standIn get() = server.standIn

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() {
        SettingsScreens.close()
    }

    /** Starts the app and opens clinic [id]'s profile the way the health screen's clinic widget does. */
    private fun openProfile(id: Long): ScreenReader {
        SettingsScreens.signIn("+79001234567", "Secret-pass-1")
        val app = SettingsScreens.open(compose).get()
        GlobalContext.get().get<Navigator<Destination>>(Destination.qualifier())
            .forwardTo(Destination.SyneTec(Destination.SyneTec.Mode.Self(false, id)))
        return ScreenReader(app) { compose.waitForIdle() }
    }

    @Test
    fun j33TheProfileShowsTheClinicsContactsHoursActionsAndCampaigns() {
        val screen = openProfile(7)
        screen.waitForText("City Clinic")
        listOf("https://cityclinic.example", "1 Garden Street", "Mon-Sat 8:00-20:00", "74951234567", "Doctors", "Price list",
            "About the clinic", "• Check-up with 20% off", "Free consultation for new patients", "Review the clinic", "Build a route")
            .forEach(screen::waitForText)
    }
}
