package doctor

import android.view.View
import me.ondoc.patient.features.root.navigation.ui.AppRootActivity
import me.ondoc.patient.ui.screens.doctors.profile.PersonalDoctorActivity
import org.junit.After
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
 * J24, the personal doctor screen, for the personal doctor's clinic while it has no doctor for the
 * patient: the clinic is chatted with (its room made on the server).
 */
@RunWith(RobolectricTestRunner::class)
class PersonalDoctorJobTest {

    @get:Rule
    val server = StandInRule()

    @After
    fun tearDown() = SettingsScreens.close()

    @Test
    fun j24TheChatWithThePersonalDoctorsClinicMakesItsRoomAndLeavesTheScreen() {
        SettingsScreens.signIn("+79001234567", "Secret-pass-1")
        // The health screen's load reducer drops a personal doctor widget without its doctor, so the
        // clinic's screen is started as the widget's effect would start it.
        val root = Robolectric.buildActivity(AppRootActivity::class.java).setup().get()
        PersonalDoctorActivity.start(root, 8)
        val screen = Robolectric.buildActivity(PersonalDoctorActivity::class.java, shadowOf(root).nextStartedActivity).setup().get()
        val rooms = server.standIn.data.getAsJsonObject("chats").getAsJsonArray("rooms")

        screen.view<View>(app.R.id.ppdp_writeToChatButton).performClick()
        waitFor("the clinic's room made on the server") {
            rooms.any { it.asJsonObject.let { room -> room.get("type").asString == "clinic" && room.get("profileId").asLong == 8L } }
        }
        waitFor("the screen closed") { screen.isFinishing }
    }
}
