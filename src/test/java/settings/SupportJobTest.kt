package settings

import android.view.View
import android.widget.EditText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.StandInRule
import settings.SettingsScreens.view
import settings.SettingsScreens.waitForText

/** The support's contacts and a message to it, from the settings' feedback row. */
@RunWith(RobolectricTestRunner::class)
class SupportJobTest {

    @get:Rule
    val server = StandInRule()
    private val standIn get() = server.standIn

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() = SettingsScreens.close()

    @Test
    fun theSupportShowsItsAddressAndTakesAMessage() {
        SettingsScreens.signIn("+79001234567", "Secret-pass-1")
        val screen = SettingsScreens.openSettings(compose)
        screen.waitForText("Feedback")
        screen.view<View>(app.R.id.llFeedback).performClick()
        screen.waitForText("Write to us: support@example.org")
        screen.view<EditText>(app.navigation.R.id.fps_et_name).setText("Anna")
        screen.view<EditText>(app.navigation.R.id.fps_et_message).setText("The app is great")
        screen.view<View>(app.navigation.R.id.fps_btn_send).performClick()
        screen.waitForText("Your message is sent")
        val sent = standIn.data.getAsJsonArray("feedback").last().asJsonObject
        // Comparing pairs checks the name and the text in one assertion, and a failure shows both
        // values.
        assertEquals("Anna" to "The app is great", sent["name"].asString to sent["text"].asString)
    }
}
