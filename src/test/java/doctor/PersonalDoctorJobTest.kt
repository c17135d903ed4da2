package doctor

import android.view.View
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.google.gson.JsonObject
import me.ondoc.patient.features.root.navigation.ui.AppRootActivity
import me.ondoc.patient.ui.screens.doctors.profile.PersonalDoctorActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.StandInRule
import settings.SettingsScreens
import settings.SettingsScreens.view
import settings.SettingsScreens.waitFor

/**
 * J24, the personal doctor screen: the health screen's personal doctor widget, while the clinic has
 * no doctor for the patient, opens it; the clinic is chatted with (its room made on the server).
 */
@RunWith(RobolectricTestRunner::class)
class PersonalDoctorJobTest {

    @get:Rule
    val server = StandInRule()

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() = SettingsScreens.close()

    @Test
    fun j24TheChatWithThePersonalDoctorsClinicMakesItsRoomAndLeavesTheScreen() {
        SettingsScreens.signIn("+79001234567", "Secret-pass-1")
        val widget = JsonObject().apply {
            addProperty("type", "PERSONAL_DOCTOR")
            add("clinic", JsonObject().apply { addProperty("id", 8); add("names", JsonObject().apply { addProperty("en", "Family Clinic") }) })
        }
        server.standIn.data.getAsJsonObject("health").getAsJsonArray("actualWidgets").set(0, widget)
        val root = Robolectric.buildActivity(AppRootActivity::class.java).setup().get()
        compose.waitUntil(30_000) {
            // The health screen shows its first load after a pause on the main looper's clock.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            compose.onAllNodes(hasText("Personal doctor")).fetchSemanticsNodes().isNotEmpty()
        }
        compose.onNodeWithText("Personal doctor").performClick()
        compose.waitForIdle()
        val started = shadowOf(root).nextStartedActivity
        assertEquals(PersonalDoctorActivity::class.java.name, started.component?.className)
        val screen = Robolectric.buildActivity(PersonalDoctorActivity::class.java, started).setup().get()
        val rooms = server.standIn.data.getAsJsonObject("chats").getAsJsonArray("rooms")

        screen.view<View>(app.R.id.ppdp_writeToChatButton).performClick()
        waitFor("the clinic's room made on the server") {
            rooms.any { it.asJsonObject.let { room -> room.get("type").asString == "clinic" && room.get("profileId").asLong == 8L } }
        }
        waitFor("the screen closed") { screen.isFinishing }
    }
}
