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
 * J24, the personal doctor screen: the personal doctor's clinic is chatted with (its room made on
 * the server) or asked to call back. Nothing in the app opens the screen (the health screen's
 * personal doctor widget without a doctor only tracks its clinic), so the test starts it itself.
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
