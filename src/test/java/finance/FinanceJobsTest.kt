package finance

import android.app.Application
import android.content.Intent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import me.ondoc.patient.ui.screens.finance.FinancePaymentStatusActivity
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.StandInRule
import settings.SettingsScreens
import settings.SettingsScreens.waitForText

/** The wallet's job, from the app's menu against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class FinanceJobsTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val server = StandInRule()
    private val standIn get() = server.standIn

    @After
    fun tearDown() {
        SettingsScreens.close()
    }

    /**
     * No server call runs. The rule's dispatcher is unconfined, so a screen's effect resumed by a
     * server answer (the wallet's produceState) goes on on OkHttp's thread, and sends its snapshot
     * changes there (the rule's ApplyingContinuationInterceptor): laying the screen out meanwhile
     * on the main thread failed now and then with "performMeasureAndLayout called during measure
     * layout". The screen is read only once the calls are done.
     */
    private fun serverIdle(): Boolean {
        val calls = GlobalContext.get().get<OkHttpClient>().dispatcher
        repeat(3000) { if (calls.runningCallsCount() == 0) return true else Thread.sleep(10) }
        return false
    }

    private fun waitForText(text: String) =
        compose.waitUntil(30_000) { serverIdle() && compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun theWalletShowsTheBalanceAndAReplenishmentIsStoredUnpaid() {
        SettingsScreens.signIn("+79001234567", "Secret-pass-1")
        SettingsScreens.openFromMenu(compose, "Finances")
        waitForText("Balance")
        waitForText("1,500 RUB")
        waitForText("3,000 RUB")
        waitForText("2,500 RUB")
        waitForText("City Clinic")
        // An invoice waits to be paid: the payments tile is marked.
        compose.onNodeWithContentDescription("New").assertExists()
        waitForText("Statements")

        compose.onNodeWithText("Deposit replenishment").performClick()
        waitForText("Go to payment")
        compose.onNode(hasSetTextAction()).performTextInput("2000")
        waitForText("2,000")
        compose.onNodeWithText("Go to payment").performClick()

        // The server stores an unpaid payment of the deposit, and its status is shown.
        val payments = standIn.data.getAsJsonObject("finances").getAsJsonArray("payments")
        compose.waitUntil(30_000) { serverIdle() && payments.size() == 1 }
        val payment = payments.single().asJsonObject
        assertEquals("unpaid", payment.get("status").asString)
        assertEquals(10L, payment.get("clinicId").asLong)
        assertEquals(2000.0, payment.getAsJsonObject("invoice").getAsJsonObject("moneyAmount").get("value").asDouble, 0.0)
        var started: Intent? = null
        SettingsScreens.waitFor("the payment's status screen") {
            started = shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity
            started != null
        }
        assertEquals(FinancePaymentStatusActivity::class.java.name, started!!.component!!.className)
        val status = Robolectric.buildActivity(FinancePaymentStatusActivity::class.java, started).setup().get()
        status.waitForText("Awaiting payment")
        status.waitForText("2,000 RUB")
    }

    @Test
    fun aWalletThatFailsToLoadSaysSoAndItsRetryShowsIt() {
        val finances = standIn.data.getAsJsonObject("finances")
        val accounts = synchronized(standIn.data) { finances.remove("accounts") }
        SettingsScreens.signIn("+79001234567", "Secret-pass-1")
        SettingsScreens.openFromMenu(compose, "Finances")
        waitForText("Loading failed")

        synchronized(standIn.data) { finances.add("accounts", accounts) }
        compose.onNodeWithText("Retry").performClick()
        waitForText("City Clinic")
    }

    @Test
    fun anInvoiceFromTheWalletsPaymentsTileOpensItsPaymentWhichStaysUnpaid() {
        SettingsScreens.signIn("+79001234567", "Secret-pass-1")
        SettingsScreens.openFromMenu(compose, "Finances")
        waitForText("Service payments")
        compose.onNodeWithText("Service payments").performClick()
        waitForText("INV-501")
        waitForText("Therapist consultation")
        compose.onNodeWithText("INV-501").performClick()

        // The payment screen of the invoice: its amount and methods, not paid.
        waitForText("Not paid yet")
        waitForText("Pay with a new card")
        compose.onNodeWithText("INV-501").assertExists()
        compose.onNodeWithText("1,500 RUB").assertExists()
        val payment = standIn.data.getAsJsonObject("finances").getAsJsonArray("payments").single().asJsonObject
        assertEquals(501L, payment.getAsJsonObject("invoice").get("invoiceId").asLong)
        assertEquals("unpaid", payment.get("status").asString)
    }

    @Test
    fun theStatementsTileShowsTheAccountsStatements() {
        SettingsScreens.signIn("+79001234567", "Secret-pass-1")
        SettingsScreens.openFromMenu(compose, "Finances")
        waitForText("Statements")
        compose.onNodeWithText("Statements").performClick()
        waitForText("ACT-702")
        waitForText("Services of October")
        waitForText("4,200 RUB")
    }
}
