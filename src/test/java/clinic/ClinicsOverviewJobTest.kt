/*
 * Tests the clinics overview feed opened with Destination.ClinicsOverview after sign-in. With the
 * server's clinics, the feed shows the first clinic's name and address, and tapping its card opens
 * the profile. With myClinics emptied, the feed shows an "Add your clinic" card. That card's
 * action opens a two-item dialog whose second item leads to the clinic search. The last test
 * checks the empty card survives a direct refreshView on the feed's presenter delegate.
 */
package clinic

import android.app.Activity
import android.view.View
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import app.navigation2.Navigator
import app.root.ScreenReader
import me.ondoc.patient.core.navigation.Destination
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import clinics.overview.ClinicsOverviewFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import server.StandInRule
import settings.SettingsScreens
import settings.SettingsScreens.view
import settings.SettingsScreens.waitForText

/** The clinics overview's feed of the patient's clinics, from the app's start as a signed-in patient. */
@RunWith(RobolectricTestRunner::class)
class ClinicsOverviewJobTest {

    @get:Rule
    val server = StandInRule()

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() = SettingsScreens.close()

    @Test
    fun theFeedListsMyClinicsAndAClinicOpensItsProfile() {
        SettingsScreens.signIn("+79001234567", "Secret-pass-1")
        val app: Activity = SettingsScreens.open(compose).get()
        GlobalContext.get().get<Navigator<Destination>>(Destination.qualifier()).forwardTo(Destination.ClinicsOverview)
        app.waitForText("City Clinic No. 1")
        app.waitForText("Lenina st. 10")

        // Taps the clinic card's root container, which opens that clinic's profile.
        app.view<View>(feature.R.id.ifl_cv_root_container).performClick()
        // The profile's address text shows that the tap led to the profile. The ScreenReader idles
        // the app between its checks.
        ScreenReader(app) { SettingsScreens.idle() }.waitForText("1 Garden Street")
    }

    @Test
    fun withoutClinicsTheFeedOffersToAddOneWhoseDialogOpensTheSearch() {
        // Removes index 0 until nothing is left, emptying the patient's clinics before sign-in
        // loads them.
        server.standIn.data.getAsJsonArray("myClinics").apply { while (size() > 0) remove(0) }
        SettingsScreens.signIn("+79001234567", "Secret-pass-1")
        val app: Activity = SettingsScreens.open(compose).get()
        GlobalContext.get().get<Navigator<Destination>>(Destination.qualifier()).forwardTo(Destination.ClinicsOverview)
        app.waitForText("Add your clinic")

        app.view<View>(feature.R.id.ife_btn_action).performClick()
        SettingsScreens.waitFor("the action dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        // The search is offered, not adding (the app lets no clinic be added here).
        val actions = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        // Reads every adapter item in order, so both the labels and their order are checked.
        assertEquals(listOf("Connect a clinic", "Search clinics"), (0 until actions.adapter.count).map { actions.adapter.getItem(it).toString() })
        // Position 1 is "Search clinics"; the search screen's prompt below confirms it opened.
        actions.performItemClick(null, 1, 1)
        app.waitForText("Start searching for your clinic")
    }

    @Test
    fun withoutClinicsTheFeedsCardsShowAgainWhenTheFeedIsShownAgain() {
        server.standIn.data.getAsJsonArray("myClinics").apply { while (size() > 0) remove(0) }
        SettingsScreens.signIn("+79001234567", "Secret-pass-1")
        val app: Activity = SettingsScreens.open(compose).get()
        GlobalContext.get().get<Navigator<Destination>>(Destination.qualifier()).forwardTo(Destination.ClinicsOverview)
        app.waitForText("Add your clinic")
        // Collects fragments recursively through each child manager, because the feed fragment may
        // sit nested inside other fragments.
        fun all(f: List<Fragment>): List<Fragment> = f + f.flatMap { all(it.childFragmentManager.fragments) }
        // single fails unless exactly one ClinicsOverviewFragment is found.
        val feed = all((app as FragmentActivity).supportFragmentManager.fragments).filterIsInstance<ClinicsOverviewFragment>().single()
        // Shown again (as after a reload), the cards keep their pager: its snap helper is set up anew.
        feed.presenter.clinicsOverviewDelegate.refreshView()
        // The empty card is still shown after the refresh.
        app.waitForText("Add your clinic")
    }
}
