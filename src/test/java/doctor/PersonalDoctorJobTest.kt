package doctor

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.google.gson.JsonObject
import me.ondoc.patient.features.root.navigation.ui.AppRootActivity
import me.ondoc.patient.ui.screens.clinics.profile.CallbackLaterActivity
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
 * The personal doctor screen: the health screen's personal doctor widget, while the clinic has
 * no doctor for the patient, opens it; the clinic is chatted with (its room made on the server), or
 * asked to call back (its request stored on the server).
 */
@RunWith(RobolectricTestRunner::class)
class PersonalDoctorJobTest {

    @get:Rule
    val server = StandInRule()

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() = SettingsScreens.close()

    /** Signs in, starts the app and opens the personal doctor screen of the clinic [clinicId] from the health screen's widget. */
    private fun openPersonalDoctor(clinicId: Long, clinicName: String, beforeStart: () -> Unit = {}): android.app.Activity {
        SettingsScreens.signIn("+79001234567", "Secret-pass-1")
        val widget = JsonObject().apply {
            addProperty("type", "PERSONAL_DOCTOR")
            add("clinic", JsonObject().apply { addProperty("id", clinicId); add("names", JsonObject().apply { addProperty("en", clinicName) }) })
        }
        server.standIn.data.getAsJsonObject("health").getAsJsonArray("actualWidgets").set(0, widget)
        val root = Robolectric.buildActivity(AppRootActivity::class.java).setup().get()
        compose.waitUntil(30_000) {
            // The health screen shows its first load after a pause on the main looper's clock.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            compose.onAllNodes(hasText("Personal doctor")).fetchSemanticsNodes().isNotEmpty()
        }
        beforeStart()
        compose.onNodeWithText("Personal doctor").performClick()
        compose.waitForIdle()
        val started = shadowOf(root).nextStartedActivity
        assertEquals(PersonalDoctorActivity::class.java.name, started.component?.className)
        return Robolectric.buildActivity(PersonalDoctorActivity::class.java, started).setup().get()
    }

    @Test
    fun theChatWithThePersonalDoctorsClinicMakesItsRoomAndLeavesTheScreen() {
        val screen = openPersonalDoctor(8, "Family Clinic")
        val rooms = server.standIn.data.getAsJsonObject("chats").getAsJsonArray("rooms")

        screen.view<View>(app.R.id.ppdp_writeToChatButton).performClick()
        waitFor("the clinic's room made on the server") {
            rooms.any { it.asJsonObject.let { room -> room.get("type").asString == "clinic" && room.get("profileId").asLong == 8L } }
        }
        waitFor("the screen closed") { screen.isFinishing }
    }

    @Test
    fun theCallBackOfThePatientsClinicIsOfferedFromTheStartAndSent() {
        // The clinic (7, the patient's, which calls back) is kept on the device by the start's users and clinics update.
        val screen = openPersonalDoctor(7, "City Clinic") {
            waitFor("the patient's clinics kept") {
                io.realm.Realm.getDefaultInstance().use { me.ondoc.data.models.ClinicModel.findById(it, 7L)?.isAllowCallback == true }
            }
        }
        screen.view<View>(app.R.id.ppdp_callMeBackButton).performClick()
        SettingsScreens.idle()
        val timePick = shadowOf(screen).nextStartedActivityForResult
        assertEquals(CallbackLaterActivity::class.java.name, timePick.intent.component?.className)

        val time = System.currentTimeMillis() + 3_600_000
        shadowOf(screen).receiveResult(timePick.intent, Activity.RESULT_OK, Intent().putExtra("extra::call_back_time", time))
        val requests = server.standIn.data.getAsJsonArray("callbackRequests")
        waitFor("the call back request stored") { requests.size() > 0 }
        val stored = requests.last().asJsonObject
        assertEquals(7L, stored.get("clinicId").asLong)
        assertEquals(1L, stored.get("patientId").asLong)
        assertEquals(time, stored.get("time").asLong)
    }
}
