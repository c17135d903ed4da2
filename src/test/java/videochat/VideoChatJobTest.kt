package videochat

import android.Manifest
import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ApplicationProvider
import app.call.events.VideoChatSession
import app.call.events.VideoConferenceImpl
import app.navigation2.Navigator
import app.videochat.MediaType
import app.root.ScreenReader
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.features.root.navigation.ui.AppRootActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.StandInRule
import settings.SettingsScreens
import java.time.Duration

/** An event's video consultation from the app's start (the health feed's card), joined through the Voximplant stand-in. */
@RunWith(RobolectricTestRunner::class)
class VideoChatJobTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val server = StandInRule()

    /** From the start, signed in: the health feed's video consultation card joins it. */
    private fun openTheConsultation(): ScreenReader {
        SettingsScreens.signIn("+79001234567", "Secret-pass-1")
        val root = Robolectric.buildActivity(AppRootActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        // The health screen shows its first load after a pause on the main looper's clock.
        val screen = ScreenReader(root) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); compose.waitForIdle() }
        screen.waitForText("Hello, Anna")
        // The feed's card of the upcoming video consultation joins it.
        // (The feed comes after the widgets: the list is scrolled to the card once it holds it.)
        compose.waitUntil(30_000) {
            runCatching {
                compose.onAllNodes(hasScrollToNodeAction() and SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange))
                    .onFirst().performScrollToNode(hasText("Go to the consultation"))
            }.isSuccess
        }
        screen.click("Go to the consultation")
        return screen
    }

    @Test
    fun theConsultationAsksForTheCameraThenConnectsWithTheDoctorAndHangsUp() {
        val screen = openTheConsultation()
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

    @Test
    fun microphoneOffStopsTheCallsAudioAndCameraOffItsVideo() {
        val screen = openTheConsultation()
        shadowOf(ApplicationProvider.getApplicationContext<Application>())
            .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        screen.click("Start consultation")
        screen.waitForText("Connected")
        // What the call sends, as the provider reads it from the call.
        val call = GlobalContext.get().get<VideoChatSession>() as VideoConferenceImpl
        val firstStart = call.startedAt!!
        screen.click("Microphone off")
        screen.waitForText("Microphone on")
        assertEquals(listOf(MediaType.CameraVideo), call.availableVideoTypes(0))
        screen.click("Camera off")
        screen.waitForText("Camera on")
        assertEquals(emptyList<MediaType>(), call.availableVideoTypes(0))
        // Hung up: the call's client (one a process) is free for the next call, which starts its own clock.
        screen.click("End call")
        screen.waitForText("Call settings")
        Thread.sleep(5)
        screen.click("Start consultation")
        screen.waitForText("Connected")
        assertTrue(call.startedAt!!.isAfter(firstStart))
        screen.click("End call")
        screen.waitForText("Call settings")
    }
}
