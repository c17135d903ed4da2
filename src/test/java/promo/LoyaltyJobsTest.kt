package promo

import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import android.app.Activity
import android.view.View
import app.root.ScreenReader
import me.ondoc.patient.ui.screens.loyalty.LoyaltyAgreementActivity
import me.ondoc.patient.ui.screens.loyalty.LoyaltyDetailsActivity
import org.junit.Assert.assertEquals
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

/**
 * J76 from the launcher activity's side menu: the loyalty program shows the patient's promo code;
 * its details show it too, and the program's terms accepted there.
 */
@RunWith(RobolectricTestRunner::class)
class LoyaltyJobsTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val server = StandInRule()
    private lateinit var activity: ActivityController<AppRootActivity>

    @After
    fun tearDown() {
        activity.pause().stop().destroy()
    }

    @Test
    fun j76TheSideMenuOpensTheLoyaltyProgramWithThePatientsPromoCode() {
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

        activity.get().requireViewById<View>(app.R.id.fli_btn_details).performClick()
        val details = Robolectric.buildActivity(LoyaltyDetailsActivity::class.java, shadowOf(activity.get()).nextStartedActivity).setup().get()
        val detailsScreen = ScreenReader(details) { compose.waitForIdle() }
        detailsScreen.waitForText("FRIEND-2026")
        detailsScreen.waitForText("Points history")
        details.requireViewById<View>(app.R.id.fld_tv_terms).performClick()
        val started = shadowOf(details).nextStartedActivityForResult
        val terms = Robolectric.buildActivity(LoyaltyAgreementActivity::class.java, started.intent).setup().get()
        terms.requireViewById<View>(app.R.id.flt_btn_accept).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(terms).resultCode)
        shadowOf(details).receiveResult(started.intent, Activity.RESULT_OK, null)
        detailsScreen.waitForText("Program terms accepted")
    }
}
