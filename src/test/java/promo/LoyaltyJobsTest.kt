/*
 * Every test goes through openDetails, which signs in through the Koin AuthInteractor, stores the
 * user id, builds AppRootActivity and opens the loyalty screen from the menu. It then builds
 * LoyaltyDetailsActivity from the Intent its details button records. Sub-screens follow the same
 * pattern: a click records an Intent on the shadow activity, and Robolectric.buildActivity turns
 * it into a running activity. Tests that add offers or points transactions do so through
 * ownProgram before openDetails, so the data is in place before any screen opens. tearDown
 * destroys only the AppRootActivity controller.
 */
package promo

import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import android.app.Activity
import android.view.View
import com.google.gson.JsonObject
import app.root.ScreenReader
import me.ondoc.patient.ui.screens.loyalty.LoyaltyAgreementActivity
import me.ondoc.patient.ui.screens.loyalty.LoyaltyDetailsActivity
import me.ondoc.patient.ui.screens.loyalty.LoyaltyOffersActivity
import me.ondoc.patient.ui.screens.loyalty.LoyaltyPointsTransactionsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import me.ondoc.patient.features.root.navigation.ui.AppRootActivity
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import repository.AuthInteractor
import server.StandInRule
import session.UserLoggedIdStore
import java.time.LocalDate

/**
 * From the launcher activity's side menu: the loyalty program shows the patient's promo code;
 * its details show it too, the program's terms accepted there, its offers and its points history.
 */
@RunWith(RobolectricTestRunner::class)
class LoyaltyJobsTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val server = StandInRule()
    /**
     * Set in openDetails; tearDown needs it, so every test must call openDetails.
     */
    private lateinit var activity: ActivityController<AppRootActivity>

    @After
    fun tearDown() {
        activity.pause().stop().destroy()
    }

    /** Signs in, opens the loyalty program from the side menu (the patient's promo code shown) and its details. */
    private fun openDetails(): LoyaltyDetailsActivity {
        val koin = GlobalContext.get()
        val user = koin.get<AuthInteractor>().signIn("+79001234567", "Secret-pass-1").blockingFirst()
        koin.get<UserLoggedIdStore>().setUserLoggedId(user.id)
        activity = Robolectric.buildActivity(AppRootActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        val screen = ScreenReader(activity.get()) { compose.waitForIdle() }
        screen.waitForText("Health")
        screen.click("Menu")
        screen.waitForText("Loyalty program")
        screen.click("Loyalty program")
        screen.waitForText("FRIEND-2026")

        // requireViewById throws if the details button is not in the window, which fails the test
        // at this step.
        activity.get().requireViewById<View>(app.R.id.fli_btn_details).performClick()
        // nextStartedActivity takes the Intent recorded by the click off the shadow's queue, so
        // each recorded start is used once.
        return Robolectric.buildActivity(LoyaltyDetailsActivity::class.java, shadowOf(activity.get()).nextStartedActivity).setup().get()
    }

    /** The signed-in patient's (user 1's) loyalty program on the stand-in. */
    private fun ownProgram(): JsonObject = server.standIn.data.getAsJsonObject("loyalty").getAsJsonArray("programs")
        .map { it.asJsonObject }.first { it.get("patientId").asLong == 1L }

    private fun pointsTransaction(date: String, amount: Int, description: String, expiresAt: LocalDate) = JsonObject().apply {
        addProperty("date", date)
        addProperty("amount", amount)
        addProperty("description", description)
        addProperty("expiresAt", expiresAt.toString())
    }

    @Test
    fun theSideMenuOpensTheLoyaltyProgramWithThePatientsPromoCode() {
        val details = openDetails()
        val detailsScreen = ScreenReader(details) { compose.waitForIdle() }
        detailsScreen.waitForText("FRIEND-2026")
        detailsScreen.waitForText("Points history")
        details.requireViewById<View>(app.R.id.fld_tv_terms).performClick()
        // The terms screen is started for a result; started keeps its Intent and request code for
        // the hand-back below.
        val started = shadowOf(details).nextStartedActivityForResult
        val terms = Robolectric.buildActivity(LoyaltyAgreementActivity::class.java, started.intent).setup().get()
        terms.requireViewById<View>(app.R.id.flt_btn_accept).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(terms).resultCode)
        // Delivers the accepted result to details by hand, matched to the request through
        // started.intent.
        shadowOf(details).receiveResult(started.intent, Activity.RESULT_OK, null)
        detailsScreen.waitForText("Program terms accepted")
    }

    @Test
    fun theDetailsShowTheProgramsOffersAndPointsHistory() {
        // ownProgram returns the stored object itself, not a copy, so this add changes what the
        // server serves; its first call throws if no program has patientId 1.
        ownProgram().getAsJsonArray("offers").add(JsonObject().apply {
            addProperty("title", "Flu shot")
            addProperty("text", "A flu vaccination for 300 points")
        })
        ownProgram().getAsJsonArray("pointsTransactions").add(pointsTransaction("2026-12-01", 200, "A friend's first visit", LocalDate.now().plusYears(1)))
        val details = openDetails()

        details.requireViewById<View>(app.R.id.fld_btn_offers).performClick()
        val offers = Robolectric.buildActivity(LoyaltyOffersActivity::class.java, shadowOf(details).nextStartedActivity).setup().get()
        // The expected text is the offer's title and its text joined by a newline.
        ScreenReader(offers) { compose.waitForIdle() }.waitForText("Flu shot\nA flu vaccination for 300 points")

        details.requireViewById<View>(app.R.id.fld_btn_points).performClick()
        val points = Robolectric.buildActivity(LoyaltyPointsTransactionsActivity::class.java, shadowOf(details).nextStartedActivity).setup().get()
        // The expected row is the date, the amount with a plus sign and "points", then the
        // description.
        ScreenReader(points) { compose.waitForIdle() }.waitForText("2026-12-01: +200 points, A friend's first visit")
    }

    /** The points history asked for the points expiring within 3 months leaves out one expiring in 7. */
    @Test
    fun pointsExpiringAfterTheGivenMonthsAreLeftOut() {
        ownProgram().getAsJsonArray("pointsTransactions").apply {
            // Expiry dates are relative to today: 1 month falls within a 3-month window, 7 months
            // does not.
            add(pointsTransaction("2026-01-10", 40, "Survey answered", LocalDate.now().plusMonths(1)))
            add(pointsTransaction("2026-06-10", 70, "Paid analyses", LocalDate.now().plusMonths(7)))
        }
        val details = openDetails()

        // Opens the points screen directly, with 3 as its last argument, instead of through the
        // details button.
        LoyaltyPointsTransactionsActivity.start(details, 0, 3)
        val points = Robolectric.buildActivity(LoyaltyPointsTransactionsActivity::class.java, shadowOf(details).nextStartedActivity).setup().get()
        val screen = ScreenReader(points) { compose.waitForIdle() }
        screen.waitForText("2026-01-10: +40 points, Survey answered")
        // Checked only after the 1-month row has shown, so the list has loaded when the 7-month
        // row is found missing.
        assertFalse(screen.hasText("2026-06-10: +70 points, Paid analyses"))
    }
}
