package app.referral

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performTextReplacement
import android.os.Environment
import androidx.core.content.FileProvider
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.performScrollToNode
import org.robolectric.shadows.ShadowEnvironment
import app.root.ScreenReader
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.StandInRule
import settings.SettingsScreens

/** The referrals from the app's start, a referral's view, marked done and edited on the stand-in. */
@RunWith(RobolectricTestRunner::class)
class ReferralsJobTest {

    @get:Rule
    val server = StandInRule()
    private val standIn get() = server.standIn

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() {
        SettingsScreens.close()
        // FileProvider keeps the first test's folders for good: the next test's screens need their own.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    @Test
    fun aReferralOpensFromTheListAndIsEditedAndMarkedDone() {
        // The editor keeps camera photos in the app's folder while external storage is there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        SettingsScreens.signIn("+79001234567", "Secret-pass-1")
        val screen = ScreenReader(SettingsScreens.open(compose).get()) { compose.waitForIdle() }
        // The side menu's "Treatment plans" (its last row: scrolled to).
        screen.click("Menu")
        screen.waitForText("Settings")
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Treatment plans"))
        screen.click("Treatment plans")
        screen.waitForText("Allergy consultation")
        screen.click("Allergy consultation")
        screen.waitForText("Mark as done")
        screen.click("Edit")
        screen.waitForText("Save")
        compose.onNode(hasSetTextAction() and hasText("Allergy consultation")).performTextReplacement("Allergy tests")
        // The doctor the referral sends to, picked in the doctor search.
        screen.click("Doctor: not chosen")
        screen.waitForText("Orlova Maria")
        screen.click("Orlova Maria")
        screen.waitForText("Doctor: Orlova Maria")
        screen.click("Save")
        screen.waitFor("the edited title in the details") { screen.hasText("Allergy tests") && !screen.hasText("Save") }
        screen.click("Mark as done")
        screen.waitForText("Mark as not done")
        val stored = standIn.data.getAsJsonObject("medicine").getAsJsonArray("treatmentPlans").map { it.asJsonObject }.first { it["id"].asLong == 803L }
        assertEquals(listOf("Allergy tests", "completed", "12"), listOf(stored["title"].asString, stored["status"].asString, stored["doctorId"].asString))
    }
}
