package payment

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ApplicationProvider
import app.root.ScreenReader
import java.time.Duration
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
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
    private lateinit var app: android.app.Activity

    @After
    fun tearDown() {
        SettingsScreens.close()
    }

    /** Signs in, opens the video consultation from the events and asks to pay it. */
    private fun openTheEventsPayment() {
        SettingsScreens.signIn("+79001234567", "Secret-pass-1")
        app = SettingsScreens.open(compose).get()
        screen = ScreenReader(app) { compose.waitForIdle() }
        screen.click("Menu")
        screen.click("Events")
        screen.waitFor("Therapist appointment") { screen.texts().any { "Therapist appointment" in it } }
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Video consultation", substring = true))
        compose.onNodeWithText("Video consultation", substring = true).performClick()
        screen.click("Pay")
        // The saved card from the stand-in shows the methods arrived.
        screen.waitForText("4276 **** **** 1234")
    }

    private fun payment() = server.standIn.data.getAsJsonObject("finances").getAsJsonArray("payments").map { it.asJsonObject }.first { it.has("eventId") }

    @Test
    fun anEventsPaymentShowsItsAmountMethodsAndBonusesAndStaysUnpaid() {
        openTheEventsPayment()
        val texts = screen.texts()
        check("Not paid yet" in texts && "Pay with a new card" in texts && "Fast payment system (SBP)" in texts) { texts.toString() }
        check(texts.any { it.startsWith("Bonuses available: ") }) { texts.toString() }
        check(texts.indexOf("4276 **** **** 1234") < texts.indexOf("Pay with a new card")) { texts.toString() }
        check(payment().get("status").asString == "unpaid") { payment().toString() }
    }

    @Test
    fun bonusesAppliedOnTheirScreenLowerTheAmountToPayAndThePaymentStaysUnpaid() {
        openTheEventsPayment()
        screen.click("Pay with bonuses")
        // At most half the 2500 may be paid in bonuses: all 1200 at hand.
        screen.click("1200 bonuses")
        screen.click("Apply")
        screen.waitFor("the lowered amount") { screen.texts().any { it.filter(Char::isDigit).startsWith("1300") } }
        check(payment().get("bonusesHeld").asInt == 1200 && payment().get("status").asString == "unpaid") { payment().toString() }
    }

    @Test
    fun payingWithANewCardOpensTheCardFormForThisPayment() {
        openTheEventsPayment()
        screen.click("Pay with a new card")
        screen.waitForText("Save the card")
        // The card handler counts the payment session down.
        screen.waitFor("the session's countdown") { screen.texts().any { it.startsWith("The payment session expires in") } }
        // The form pays this payment's invoice: no card check of its own was asked for.
        val payments = server.standIn.data.getAsJsonObject("finances").getAsJsonArray("payments").map { it.asJsonObject }
        check(payments.none { it.get("purpose")?.asString == "cardSave" } && payment().get("status").asString == "unpaid") { payments.toString() }

        // The form pays through the issuer's page; the finished payment goes back to the payment, unpaid.
        app.type("Card number", "4111111111111111")
        app.type("MM/YY", "12/40")
        app.type("CVC", "123")
        app.type("Card holder", "IVAN PETROV")
        app.tap("Pay")
        confirm3ds(app)
        screen.waitForText("Not paid yet")
        check(payment().get("status").asString == "unpaid" && !payment().has("card")) { payment().toString() }
    }

    @Test
    fun aFastPaymentOpensTheChosenBanksAppAndShowsThePaymentUnpaidOnReturn() {
        openTheEventsPayment()
        // The bank list closes before any bank app opened, and opens again.
        screen.click("Fast payment system (SBP)")
        screen.waitForText("Stand-in Online Bank")
        screen.click("Back")
        screen.waitFor("the bank list closed") { !screen.hasText("Stand-in Online Bank") }
        screen.click("Fast payment system (SBP)")
        screen.click("Stand-in Online Bank")
        screen.click("Continue")
        // The bank app opens after a short pause.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        var started: Intent? = null
        screen.waitFor("the bank app") { shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity?.also { started = it } != null }
        check(started!!.action == Intent.ACTION_VIEW && started!!.dataString!!.endsWith("sbp/banks/tinkoff?invoice=" + payment().getAsJsonObject("invoice").get("invoiceId").asString)) { started.toString() }

        // Back from the bank app: the status is asked for and the payment is not paid.
        SettingsScreens.comeBack()
        screen.waitForText("unpaid")
        check(payment().get("method").asString == "sbp" && payment().get("status").asString == "unpaid") { payment().toString() }
    }
}
