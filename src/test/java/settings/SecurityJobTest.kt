/*
 * Follows the security screen from the settings menu: ending other sessions and choosing an
 * auto-deletion period. Two sign-ins leave two server sessions for user 1, and confirming the
 * dialog must leave one. The period chooser is a list dialog. Its third item must be saved as the
 * patient's autoDeleteStatus and shown on the screen.
 */
package settings

import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import server.StandInRule
import settings.SettingsScreens.view
import settings.SettingsScreens.waitForText

/** Account security (sessions, auto-deletion), from the settings menu. */
@RunWith(RobolectricTestRunner::class)
class SecurityJobTest {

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
     * Counts the server sessions whose value equals the user's id; the keys are not read.
     */
    private fun sessionsOf(userId: Long) = standIn.data.getAsJsonObject("sessions").entrySet().count { it.value.asLong == userId }

    private fun patient() = standIn.data.getAsJsonArray("patients").map { it.asJsonObject }.first { it.get("id").asLong == 1L }

    @Test
    fun otherSessionsEndAndTheAutoDeletionPeriodIsKept() {
        // Signed in on another device before this one.
        SettingsScreens.signIn("+79001234567", "Secret-pass-1")
        SettingsScreens.signIn("+79001234567", "Secret-pass-1")
        // Each sign-in adds a session for the same user.
        assertEquals(2, sessionsOf(1))
        val screen = SettingsScreens.openSettings(compose)
        screen.waitForText("Security")
        screen.view<View>(app.R.id.fs_btn_security).performClick()
        screen.waitForText("patient@example.org")
        screen.waitForText("+79001234567")

        screen.view<View>(settingsui.R.id.fsec_container_end_sessions).performClick()
        // idle runs the main thread so that the confirmation dialog exists before it is fetched as
        // the latest dialog.
        SettingsScreens.idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        SettingsScreens.waitFor("the other session ended") { sessionsOf(1) == 1 }

        screen.view<View>(settingsui.R.id.fsec_tv_auto_delete_status).performClick()
        SettingsScreens.idle()
        val chooser = ShadowDialog.getLatestDialog() as AlertDialog
        // Clicks the item at position 2, the third row. getChildAt only finds rows the list has
        // already laid out.
        chooser.listView.performItemClick(chooser.listView.getChildAt(2), 2, 2)
        SettingsScreens.waitFor("the period saved") { patient().get("autoDeleteStatus")?.asString == "MONTHS_12" }
        screen.waitForText("After 12 months without use")
    }
}
