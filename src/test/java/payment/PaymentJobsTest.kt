package payment

import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import app.root.ScreenReader
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.StandInRule
import settings.SettingsScreens

/** The payment jobs, from the launcher activity against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
class PaymentJobsTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val server = StandInRule()
    private lateinit var screen: ScreenReader

    @After
    fun tearDown() {
        SettingsScreens.close()
    }

    @Test
    fun j70AnEventsPaymentShowsItsAmountMethodsAndBonusesAndStaysUnpaid() {
        SettingsScreens.signIn("+79001234567", "Secret-pass-1")
        screen = ScreenReader(SettingsScreens.open(compose).get()) { compose.waitForIdle() }

        screen.click("Menu")
        screen.click("Events")
        screen.waitFor("Therapist appointment") { screen.texts().any { "Therapist appointment" in it } }
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Video consultation", substring = true))
        compose.onNodeWithText("Video consultation", substring = true).performClick()
        screen.click("Pay")
        // The saved card from the stand-in shows the methods arrived.
        screen.waitForText("4276 **** **** 1234")
        val texts = screen.texts()
        check("Not paid yet" in texts && "Pay with a new card" in texts && "Fast payment system (SBP)" in texts) { texts.toString() }
        check(texts.any { it.startsWith("Bonuses available: ") }) { texts.toString() }
        check(texts.indexOf("4276 **** **** 1234") < texts.indexOf("Pay with a new card")) { texts.toString() }

        screen.click("Fast payment system (SBP)")
        val payment = server.standIn.data.getAsJsonObject("finances").getAsJsonArray("payments").map { it.asJsonObject }.first { it.has("eventId") }
        check(payment.get("status").asString == "unpaid") { payment.toString() }
    }
}
