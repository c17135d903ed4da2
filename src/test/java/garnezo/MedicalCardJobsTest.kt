/*
 * Signs in through SettingsScreens, opens the medical card from the app's menu and drives its
 * Android views against the server provided by StandInRule. Views are found by walking the
 * window's decor view tree with allViews, by exact text with findViewsWithText, or by type with
 * find, which polls until one appears. The checks wait through SettingsScreens.waitFor or
 * waitForText, so loads that finish later are seen before assertions. Under Robolectric a click
 * that starts an activity only records the intent, so tests read the next started intent and build
 * that activity with Robolectric.buildActivity.
 */
package garnezo

import android.widget.AutoCompleteTextView
import android.widget.FrameLayout
import android.widget.TextView
import app.navigation2.Navigator
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.ui.screens.home.health.howto.HowToGetGarneZoActivity
import org.koin.core.context.GlobalContext
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.StandInRule
import settings.SettingsScreens
import settings.SettingsScreens.texts
import settings.SettingsScreens.waitForText

/** The medical card's jobs, from the app's start against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
class MedicalCardJobsTest {

    @get:Rule
    val server = StandInRule()
    private val standIn get() = server.standIn

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() {
        // Runs after each test, failed ones included.
        SettingsScreens.close()
    }

    @Test
    fun theMenuOpensTheMedicalCardWhoseKindsFilterTheRecords() {
        SettingsScreens.signIn("+79001234567", "Secret-pass-1")
        // The returned activity's window is what the later lookups search.
        val screen = SettingsScreens.openFromMenu(compose, "Medical card")
        screen.waitForText("Therapist consultation")
        screen.waitForText("Chest X-ray")
        screen.waitForText("Blood pressure in the mornings")
        // Vaccinations are not among the configured kinds, so the card does not ask for them.
        assertFalse("Influenza vaccine" in screen.texts())

        // The filters show only after loading; findViewsWithText throws when nothing matches, so
        // it is called only after this wait.
        SettingsScreens.waitFor("the kinds' filters") { screen.texts().contains("Consultations") }
        val filter = screen.window.decorView.findViewsWithText("Consultations")
        // Picking Consultations brings in the cardiologist record and drops the X-ray, which the
        // next two waits check.
        filter.performClick()
        screen.waitForText("Cardiologist consultation")
        SettingsScreens.waitFor("the examinations left out") { "Chest X-ray" !in screen.texts() }
    }

    @Test
    fun anEmptyCardTellsHowToGetAMedicalCard() {
        SettingsScreens.signIn("+79001234567", "Secret-pass-1")
        val screen = SettingsScreens.openFromMenu(compose, "Medical card")
        screen.waitForText("Therapist consultation")
        // Search text that matches no record empties the list, which then offers the how-to link.
        screen.window.decorView.find<android.widget.EditText>().setText("no such record")
        SettingsScreens.waitFor("the empty card's link") { "How to get a medical card" in screen.texts() }
        screen.window.decorView.findViewsWithText("How to get a medical card").performClick()

        // The click only recorded the intent; the how-to activity is built from it here.
        val started = org.robolectric.Shadows.shadowOf(screen).nextStartedActivity
        val howTo = org.robolectric.Robolectric.buildActivity(HowToGetGarneZoActivity::class.java, started).setup().get()
        SettingsScreens.waitFor("the how-to text") { howTo.window.decorView.allViews().any { it is TextView && it.text.startsWith("Your medical card fills in") } }
    }

    @Test
    fun aConsultationsRowOpensItsDetails() {
        SettingsScreens.signIn("+79001234567", "Secret-pass-1")
        val screen = SettingsScreens.openFromMenu(compose, "Medical card")
        screen.waitForText("Therapist consultation")
        (screen.window.decorView.findViewsWithText("Therapist consultation").parent as android.view.View).performClick()

        // The details open in the same window, so the same screen is searched.
        screen.waitForText("Fever, sore throat")
        for (text in listOf("Therapist", "From the clinic", "Sidorov Ivan", "City clinic", "J06.9: Acute upper respiratory infection", "ARVI", "Mild course, no complications")) {
            screen.waitForText(text)
        }
    }

    @Test
    fun anExaminationsRowOpensItsDetails() {
        SettingsScreens.signIn("+79001234567", "Secret-pass-1")
        val screen = SettingsScreens.openFromMenu(compose, "Medical card")
        screen.waitForText("Chest X-ray")
        (screen.window.decorView.findViewsWithText("Chest X-ray").parent as android.view.View).performClick()

        screen.waitForText("Lungs clear, heart size normal")
        for (text in listOf("Chest X-ray, two views", "Radiology", "No pathology", "City clinic", "https://pacs.example.org/studies/12", "Share the conclusion")) {
            screen.waitForText(text)
        }
    }

    @Test
    fun aNotesRowOpensItsText() {
        SettingsScreens.signIn("+79001234567", "Secret-pass-1")
        val screen = SettingsScreens.openFromMenu(compose, "Medical card")
        screen.waitForText("Blood pressure in the mornings")
        (screen.window.decorView.findViewsWithText("Blood pressure in the mornings").parent as android.view.View).performClick()

        screen.waitForText("Morning 120/80")
        screen.waitForText("Blood pressure")
    }

    @Test
    fun aDentalCheckupsRowOpensItsTeethChartTableAndMoreInfo() {
        SettingsScreens.signIn("+79001234567", "Secret-pass-1")
        val screen = SettingsScreens.openFromMenu(compose, "Medical card")
        SettingsScreens.waitFor("the kinds' filters") { screen.texts().contains("Dental checkups") }
        screen.window.decorView.findViewsWithText("Dental checkups").performClick()
        screen.waitForText("Dental checkup")
        (screen.window.decorView.findViewsWithText("Dental checkup").parent as android.view.View).performClick()
        screen.waitForText("Caries of tooth 36")
        screen.waitForText("K02.1: Caries of dentine")

        // The chart's tooth 36 opens its record.
        screen.window.decorView.findViewsWithText("36\ncaries").performClick()
        // The tooth's record opens as a dialog, found through ShadowDialog.
        SettingsScreens.waitFor("the tooth's record") { org.robolectric.shadows.ShadowDialog.getLatestDialog()?.isShowing == true }
        val tooth = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        val toothTexts = tooth.window!!.decorView.allViews().filterIsInstance<TextView>().map { it.text.toString() }.toList()
        // Filtering keeps tree order, so this checks both that the three texts are present and the
        // order they appear in.
        assertEquals(listOf("caries", "Deep caries", "Composite filling"), toothTexts.filter { it in setOf("caries", "Deep caries", "Composite filling") })
        tooth.dismiss()

        // The table lists the recorded teeth with their treatment.
        screen.window.decorView.find<com.google.android.material.tabs.TabLayout>().getTabAt(1)!!.select()
        screen.waitForText("Composite filling")

        screen.window.decorView.findViewsWithText("Additional information").performClick()
        // The intent started by the "Additional information" click.
        val started = org.robolectric.Shadows.shadowOf(screen).nextStartedActivity
        val info = org.robolectric.Robolectric.buildActivity(me.ondoc.patient.ui.screens.dent.checkups.details.PelneZaAdditionalInfoActivity::class.java, started).setup().get()
        SettingsScreens.waitFor("the checkup's extra facts") { info.window.decorView.allViews().any { it is TextView && it.text == "Hygiene index: Good" } }

        // "More info" opens its text in the same screen.
        screen.window.decorView.findViewsWithText("More info").performClick()
        screen.waitForText("Pain when chewing on the left")
    }

    @Test
    fun theDiagnosesSearchOffersTheServersMatchesAndTakesThePickedOne() {
        SettingsScreens.signIn("+79001234567", "Secret-pass-1")
        val screen = SettingsScreens.openFromMenu(compose, "Medical card")
        // Navigates straight to the diagnoses search through the Koin-registered Navigator, not
        // through any menu.
        GlobalContext.get().get<Navigator<Destination>>(Destination.qualifier())
            .forwardTo(Destination.MedicalReferrals.DiagnosesSearch)
        val field = screen.window.decorView.find<AutoCompleteTextView>()
        field.setText("diab")
        // The adapter fills only after the server answers, so its count is polled.
        SettingsScreens.waitFor("the server's matches") { (field.adapter?.count ?: 0) > 0 }
        // Row 0's view is built from the adapter directly, with a throwaway parent, rather than
        // taken from a shown dropdown.
        val match = field.adapter.getView(0, null, FrameLayout(screen)) as TextView
        assertEquals("E11: Type 2 diabetes mellitus", match.text.toString())
        match.performClick()
        SettingsScreens.waitFor("the picked diagnosis in the field") { field.text.toString() == "E11: Type 2 diabetes mellitus" }
    }

    /**
     * Polls until a view of type V is in the tree and returns the first found in allViews order.
     */
    private inline fun <reified V : android.view.View> android.view.View.find(): V {
        var found: V? = null
        SettingsScreens.waitFor("a ${V::class.simpleName} on the screen") {
            found = allViews().filterIsInstance<V>().firstOrNull()
            found != null
        }
        return found!!
    }

    /**
     * Pre-order and lazy: the view itself, then each child's subtree in child index order.
     */
    private fun android.view.View.allViews(): Sequence<android.view.View> = sequenceOf(this) +
        ((this as? android.view.ViewGroup)?.let { group -> (0 until group.childCount).asSequence().flatMap { group.getChildAt(it).allViews() } } ?: emptySequence())

    /**
     * The platform search can return views whose text only contains the query, so the exact-match
     * filter decides. Searching "Dental checkup" can also find the "Dental checkups" filter, and
     * only the row is kept. first throws NoSuchElementException when no TextView matches exactly.
     */
    private fun android.view.View.findViewsWithText(text: String): TextView {
        val found = ArrayList<android.view.View>()
        findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT)
        return found.filterIsInstance<TextView>().first { it.text.toString() == text }
    }
}
