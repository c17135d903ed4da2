/*
 * Signs in and opens the settings menu, then checks that the profile screen shows the patient's
 * data from the server. The second test first sets the phone to JSON null on record 1 in both
 * users and patients. It then checks that no shown text is the word null.
 */
package settings

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.google.gson.JsonNull
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.StandInRule
import settings.SettingsScreens.texts
import settings.SettingsScreens.view
import settings.SettingsScreens.waitForText

/** The settings menu and the patient's profile, from the app's start. */
@RunWith(RobolectricTestRunner::class)
class SettingsJobTest {

    @get:Rule
    val server = StandInRule()
    private val standIn get() = server.standIn

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() {
        SettingsScreens.close()
    }

    @Test
    fun theSettingsMenuOpensThePatientsProfileFromTheServer() {
        SettingsScreens.signIn("+79001234567", "Secret-pass-1")
        val screen = SettingsScreens.openSettings(compose)
        screen.waitForText("Notifications")
        screen.waitForText("Sign out")
        screen.view<android.view.View>(app.R.id.fs_btn_profile).performClick()
        screen.waitForText("Smirnova Anna")
        screen.waitForText("patient@example.org")
    }

    @Test
    fun theProfileOfAPatientWithoutAPhoneShowsNoPhone() {
        // Holds the data object's monitor while editing it, so any thread that locks the same
        // object cannot see it half changed.
        synchronized(standIn.data) {
            listOf("users", "patients").forEach { list ->
                standIn.data.getAsJsonArray(list).map { it.asJsonObject }.first { it.get("id").asLong == 1L }.add("phone", JsonNull.INSTANCE)
            }
        }
        SettingsScreens.signIn("+79001234567", "Secret-pass-1")
        val screen = SettingsScreens.openSettings(compose)
        screen.waitForText("Sign out")
        screen.view<android.view.View>(app.R.id.fs_btn_profile).performClick()
        screen.waitForText("Smirnova Anna")
        // The in check tests list membership, so only a text exactly equal to "null" fails the
        // test. The failure message lists every shown text.
        assertFalse(screen.texts().toString(), "null" in screen.texts())
    }
}
