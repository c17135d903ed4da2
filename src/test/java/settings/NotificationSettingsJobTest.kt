/*
 * Follows the notification settings from the settings menu. Toggling a channel must reach the
 * server's notificationSettings, and the senders list must let a sender be switched off. After a
 * successful switch, the test changes that sender's id on the server so the next change is
 * refused. It then checks that the switch goes back to the server's state. Every wait polls
 * SettingsScreens.waitFor because the server answers on other threads.
 */
package settings

import android.widget.ToggleButton
import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.widget.SwitchCompat
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.StandInRule
import settings.SettingsScreens.texts
import settings.SettingsScreens.view
import settings.SettingsScreens.waitForText

/** Notification settings and notification senders, from the app's start. */
@RunWith(RobolectricTestRunner::class)
class NotificationSettingsJobTest {

    @get:Rule
    val server = StandInRule()
    private val standIn get() = server.standIn

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() {
        SettingsScreens.close()
    }

    /**
     * Reads a channel flag straight from the server data, so each call sees the latest saved
     * value.
     */
    private fun stored(name: String) = standIn.data.getAsJsonObject("notificationSettings").get(name).asBoolean

    @Test
    fun aTurnedOnChannelIsSavedOnTheServerAndSendersCanBeSilenced() {
        SettingsScreens.signIn("+79001234567", "Secret-pass-1")
        val screen = SettingsScreens.openSettings(compose)
        screen.waitForText("Notifications")
        screen.view<android.view.View>(app.R.id.fs_btn_notifications).performClick()
        screen.waitForText("Medicines")
        val medicamentSms = screen.view<ToggleButton>(R.id.fn_toggle_medicament_sms)
        // Waiting for a channel that is on shows the loaded settings have been applied. Only then
        // is the off channel checked.
        SettingsScreens.waitFor("the settings loaded") { screen.view<ToggleButton>(R.id.fn_toggle_event_push).isChecked }
        assertFalse(medicamentSms.isChecked)

        medicamentSms.performClick()
        SettingsScreens.waitFor("the change saved") { stored("medicamentSms") }

        screen.view<android.view.View>(R.id.fn_container_senders).performClick()
        SettingsScreens.idle()
        screen.waitForText("Petrov Ivan Sergeevich")
        val list = screen.view<RecyclerView>(android.R.id.list)
        // The list must reach four items, with the clinics after the doctors. Only then is the
        // last position scrolled into view and its text looked for.
        SettingsScreens.waitFor("the clinics after the doctors") { list.adapter?.itemCount == 4 }
        list.scrollToPosition(3)
        screen.waitForText("City Clinic No. 5")
        // This is a live reference into the server's data. The reads below and the id change act
        // on the same object.
        val doctors = standIn.data.getAsJsonObject("senders").getAsJsonArray("doctors")
        // The first view with this id in layout order is the first row's switch.
        val firstSwitch = screen.view<SwitchCompat>(ui.notifications.senders.R.id.is_switch)
        firstSwitch.performClick()
        SettingsScreens.waitFor("the sender turned off") { !doctors[0].asJsonObject.get("isEnabled").asBoolean }
        assertEquals(false, doctors[0].asJsonObject.get("isEnabled").asBoolean)

        // The server no longer knows the sender under the row's id, so it refuses the change and
        // the row shows the server's state again.
        doctors[0].asJsonObject.addProperty("id", 299)
        firstSwitch.performClick()
        // Right after the tap the switch shows on, before the server's refusal has been handled.
        assertTrue(firstSwitch.isChecked)
        // The switch is looked up again each time, so the check holds even if the row is rebound
        // when the server's state is shown.
        SettingsScreens.waitFor("the sender shown off again") { !screen.view<SwitchCompat>(ui.notifications.senders.R.id.is_switch).isChecked }
    }
}
