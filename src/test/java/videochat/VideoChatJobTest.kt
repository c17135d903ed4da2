package videochat

import android.Manifest
import android.app.Application
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ApplicationProvider
import app.navigation2.Navigator
import app.root.ScreenReader
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.features.root.navigation.ui.AppRootActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.StandInRule
import settings.SettingsScreens

/** J69: an event's video consultation from the app's start, joined through the Voximplant stand-in. */
@RunWith(RobolectricTestRunner::class)
class VideoChatJobTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val server = StandInRule()

    @Test
    fun j69TheConsultationAsksForTheCameraThenConnectsWithTheDoctorAndHangsUp() {
        SettingsScreens.signIn("+79001234567", "Secret-pass-1")
        val root = Robolectric.buildActivity(AppRootActivity::class.java).setup().get()
        val screen = ScreenReader(root) { compose.waitForIdle() }
        compose.runOnUiThread {
            GlobalContext.get().get<Navigator<Destination>>(Destination.qualifier()).forwardTo(Destination.Conference.Join("102"))
        }
        screen.waitForText("Brown John")
        screen.waitForText("Cardiologist")
        screen.click("Call settings")
        screen.waitForText("The audio outputs can be chosen during a call.")
        compose.runOnUiThread { GlobalContext.get().get<Navigator<Destination>>(Destination.qualifier()).navigateBack() }

        // Without the camera and the microphone the call waits for them.
        screen.click("Start consultation")
        screen.waitForText("A video call needs access to the camera and the microphone.")
        shadowOf(ApplicationProvider.getApplicationContext<Application>())
            .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        compose.runOnUiThread { GlobalContext.get().get<Navigator<Destination>>(Destination.qualifier()).navigateBack() }

        screen.waitForText("Start consultation")
        screen.click("Start consultation")
        screen.waitForText("Connected")
        screen.waitForText("Brown John")
        screen.click("Microphone off")
        screen.waitForText("Microphone on")
        screen.click("End call")
        screen.waitForText("Call settings")

        val sessions = server.standIn.data.getAsJsonObject("videochat").getAsJsonArray("sessions")
        assertEquals(102L, sessions.single().asJsonObject.get("eventId").asLong)
    }
}
