/*
 * Signs in through the SettingsScreens helpers, opens the settings, taps the agreement button and
 * polls until the WebView's last loadDataWithBaseURL content holds the agreement text; tearDown
 * closes the screens after each test.
 */
package app.documents

import android.view.View
import android.webkit.WebView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.StandInRule
import settings.SettingsScreens
import settings.SettingsScreens.view

/** The user agreement the patient accepted at sign-in, read again from the settings. */
@RunWith(RobolectricTestRunner::class)
class UserAgreementJobTest {

    @get:Rule
    val server = StandInRule()

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() = SettingsScreens.close()

    @Test
    fun theSettingsShowTheAcceptedAgreement() {
        SettingsScreens.signIn("+79001234567", "Secret-pass-1")
        val settings = SettingsScreens.openSettings(compose)
        settings.view<View>(app.R.id.fs_btn_user_agreement).performClick()
        SettingsScreens.waitFor("the agreement's text") {
            // The null-safe chain compared with true counts a WebView with nothing loaded yet as
            // not done, so the wait keeps polling.
            shadowOf(settings.view<WebView>(R.id.fua_wv_agreement)).lastLoadDataWithBaseURL?.data?.contains("You agree to the processing of your personal data") == true
        }
    }
}
