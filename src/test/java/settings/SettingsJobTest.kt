package settings

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import network.BASE_URL_SETTING
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.ApiStandIn
import settings.SettingsScreens.view
import settings.SettingsScreens.waitForText

/** J77: the settings menu and the patient's profile, from the app's start. */
@RunWith(RobolectricTestRunner::class)
class SettingsJobTest {

    private lateinit var standIn: ApiStandIn

    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun setUp() {
        standIn = ApiStandIn().start()
        System.setProperty(BASE_URL_SETTING, standIn.baseUrl)
    }

    @After
    fun tearDown() {
        SettingsScreens.close()
        standIn.stop()
        System.clearProperty(BASE_URL_SETTING)
    }

    @Test
    fun j77TheSettingsMenuOpensThePatientsProfileFromTheServer() {
        SettingsScreens.signIn("+79001234567", "Secret-pass-1")
        val screen = SettingsScreens.openSettings(compose)
        screen.waitForText("Notifications")
        screen.waitForText("Sign out")
        screen.view<android.view.View>(app.R.id.fs_btn_profile).performClick()
        screen.waitForText("Smirnova Anna")
        screen.waitForText("patient@example.org")
    }
}
