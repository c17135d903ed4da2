/*
 * Drives the state-services link screen from the settings on Robolectric. The test signs in, opens
 * the settings and reaches the destination through the Koin navigator. It then taps the action
 * button once to link and once to unlink. Each tap makes the app open a page as a VIEW intent.
 * followPage fetches that URL from the server the rule started, checks the redirect it answers
 * with, and resumes the app as if it were coming back from a browser. After each step the test
 * reads the server's patient data to check that esiaId was stored or cleared. Finally the
 * toolbar's up button must lead away from the screen.
 */
package settings

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.appcompat.widget.Toolbar
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ApplicationProvider
import app.navigation2.Navigator
import com.google.gson.JsonParser
import me.ondoc.patient.core.navigation.Destination
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import server.StandInRule
import settings.SettingsScreens.view
import settings.SettingsScreens.waitForText

/** Linking a state-services account from the settings, and unlinking it. */
@RunWith(RobolectricTestRunner::class)
class EsiaJobTest {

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
     * Reads patient 1 from the server's data. It returns null only when the esiaId key is absent,
     * and first throws if no patient has that id.
     */
    private fun esiaId() = standIn.data.getAsJsonArray("patients").map { it.asJsonObject }
        .first { it.get("id").asLong == 1L }.get("esiaId")?.asString

    /** Follows the page the screen opened (signed in there as [account], if any) and comes back by [screenBack]. */
    private fun followPage(screenBack: String, account: String? = null) {
        var page: Intent? = null
        SettingsScreens.waitFor("the page opened") {
            // Drains Robolectric's queue of started activities until a VIEW intent turns up. Other
            // intents are consumed and dropped. An empty queue gives null, so the wait tries
            // again.
            page = generateSequence { shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).nextStartedActivity }
                .firstOrNull { it.action == Intent.ACTION_VIEW }
            page != null
        }
        // The account, when given, is added as one more query parameter, so the page URL must
        // already carry a query. For example, a page ending "?a=1" becomes
        // "?a=1&account=esia-1002". With no account, orEmpty adds nothing.
        val answer = OkHttpClient().newCall(Request.Builder().url(page!!.data.toString() + account?.let { "&account=$it" }.orEmpty()).build()).execute()
        assertEquals(200, answer.code)
        val redirect = JsonParser.parseString(answer.body!!.string()).asJsonObject.get("redirect").asString
        // The redirect must contain the screen's return path followed by a lng query. If it does
        // not, the failure message is the redirect itself.
        assertTrue(redirect, "/$screenBack?lng=" in redirect)
        // Pausing and then resuming the activity mimics coming back from the browser page.
        SettingsScreens.comeBack()
    }

    /** The toolbar on the screen (other screens' toolbars may be in the tree, hidden). */
    private fun android.app.Activity.shownToolbar(): Toolbar =
        generateSequence(listOf<View>(window.decorView)) { level ->
            level.filterIsInstance<ViewGroup>().flatMap { group -> (0 until group.childCount).map(group::getChildAt) }.ifEmpty { null }
        }.flatten().filterIsInstance<Toolbar>().first { it.isShown }

    // A window of medium width shows the screen with its up button.
    @Config(qualifiers = "w700dp-h900dp")
    @Test
    fun aStateServicesAccountIsLinkedAndUnlinkedFromTheSettings() {
        SettingsScreens.signIn("+79001234567", "Secret-pass-1")
        val screen = SettingsScreens.openSettings(compose)
        screen.waitForText("Sign out")
        // The settings' ESIA row shows only where the clinic network offers ESIA sign-up; its tap
        // opens this destination.
        GlobalContext.get().get<Navigator<Destination>>(Destination.qualifier()).forwardTo(Destination.Esia("Настройки"))
        // This text is the first sign that the forward navigation has been shown. The toolbar
        // title is checked only after it appears.
        screen.waitForText("No state services account is linked")
        assertEquals("State services account", screen.shownToolbar().title)
        // The same button links here and, once an account is linked, unlinks it below.
        screen.view<View>(settings.R.id.fe_btn_action).performClick()
        // On the page the test signs in as this account, and the server is then expected to store
        // it as the patient's esiaId.
        followPage("esia-mobile-redirect", "esia-1002")
        screen.waitForText("Your state services account is linked")
        assertEquals("esia-1002", esiaId())

        screen.view<View>(settings.R.id.fe_btn_action).performClick()
        // Unlinking passes no account, and its redirect goes back through a different path.
        followPage("esia-auth-success")
        screen.waitForText("No state services account is linked")
        assertNull(esiaId())
        // The up button is found as the only ImageButton child of the visible toolbar. single
        // fails if the toolbar has none or more than one. The medium-width qualifier above is what
        // shows this button.
        screen.shownToolbar().let { toolbar -> (0 until toolbar.childCount).map(toolbar::getChildAt) }
            .filterIsInstance<ImageButton>().single().performClick()
        // Leaving the screen is judged by its text no longer being among the shown views.
        SettingsScreens.waitFor("back at the settings") { "No state services account is linked" !in with(SettingsScreens) { screen.texts() } }
    }
}
