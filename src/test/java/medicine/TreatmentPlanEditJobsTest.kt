/*
 * Drives the treatment plan edit form under Robolectric through MedicalCardScreens, which setUp
 * builds from the compose rule and server.standIn and then signs in. A test opens a destination
 * directly, works the form by view ids, applies, and waits for the form to close. It then reads
 * the stored plans from standIn.data to check what was saved. The clinic test also drives
 * PlaceSearchActivity itself and hands its result back to the form's activity by hand.
 */
package medicine

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import me.ondoc.patient.core.navigation.Destination
import medical.MedicalCardScreens
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import search.PlaceSearchActivity
import server.StandInRule
import treatmentplan.edit.R

/** From the app's start: a plan's details' edit stores the change; the plans list's add stores a new plan. */
@RunWith(RobolectricTestRunner::class)
class TreatmentPlanEditJobsTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val server = StandInRule()
    /**
     * Set in setUp, which JUnit runs inside the rules and before each test.
     */
    private lateinit var screens: MedicalCardScreens

    @Before
    fun setUp() {
        screens = MedicalCardScreens(compose, server.standIn)
        screens.signIn()
    }

    /**
     * Reads under a lock on the data object and deep-copies each plan. The returned list is
     * therefore a snapshot that later changes to the data do not alter.
     */
    private fun plans() = synchronized(server.standIn.data) {
        server.standIn.data.getAsJsonObject("medicine").getAsJsonArray("treatmentPlans").map { it.asJsonObject.deepCopy() }
    }

    /**
     * Plan 801 is the one the edit tests open. first throws if no plan has that id.
     */
    private fun plan() = plans().first { it.get("id").asLong == 801L }

    @Test
    fun thePlansEditStoresTheChange() {
        screens.open(Destination.GarneZoDetails.View.TreatmentPlanDetails(null, 801L, 91L))
        screens.text("Check the heart rhythm after the treatment")
        screens.tapAction(R.id.action_edit)
        screens.text("Cardiac check-up")
        screens.type(R.id.ftpe_et_purpose, "Control after the therapy")
        screens.tapAction(R.id.action_apply)

        // Waiting for the purpose field to go shows the form has closed after apply, before the
        // stored plan is read.
        screens.gone(R.id.ftpe_et_purpose)
        assertEquals("Control after the therapy", plan().get("purpose").asString)
        // The title was shown but not typed into, so it must be stored unchanged.
        assertEquals("Cardiac check-up", plan().get("title").asString)
    }

    @Test
    fun aClinicPickedInTheClinicSearchIsThePlansIssuer() {
        screens.open(Destination.GarneZoDetails.View.TreatmentPlanDetails(null, 801L, 91L))
        screens.text("Check the heart rhythm after the treatment")
        screens.tapAction(R.id.action_edit)
        screens.view<View>(R.id.ftpe_cet_issuer_clinic).performClick()
        // Tapping the clinic field starts an activity for result. Its intent is taken from the
        // shadow so the search screen can be built with it.
        val started = shadowOf(screens.root).nextStartedActivityForResult
        val search = Robolectric.buildActivity(PlaceSearchActivity::class.java, started.intent).setup().get()
        val query = search.findViewById<EditText>(ui.ResourceIds.search_et_query)!!
        "clinic".forEach { query.append(it.toString()) }
        val rows = search.findViewById<RecyclerView>(android.R.id.list)!!
        // The query must find exactly two rows, and the first one is picked.
        screens.waitFor("the found clinics") { rows.childCount == 2 }
        rows.getChildAt(0).performClick()
        screens.waitFor("the picked clinic") { shadowOf(search).resultCode == Activity.RESULT_OK }
        // The result code and intent of the search activity are handed to the root activity by
        // hand, as the answer to the request it started.
        shadowOf(screens.root).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(search).resultIntent)
        screens.waitFor("the clinic shown") { screens.view<TextView>(R.id.ftpe_cet_issuer_clinic).text.toString() == "City Clinic" }
    }

    @Test
    fun thePlansListsAddStoresANewPlan() {
        screens.open(Destination.SelectActiveTreatmentPlansList)
        screens.text("Allergy consultation")
        screens.tapAction(R.id.action_add)
        screens.view<android.view.View>(R.id.ftpe_cet_type).performClick()
        screens.waitFor("the plan's kinds") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val kinds: ListView = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        // Position 2 of the kinds list. The stored type asserted below shows it is
        // hospitalization.
        kinds.performItemClick(kinds, 2, 2L)
        screens.idle()
        screens.type(R.id.ftpe_cet_name, "Knee surgery")
        screens.tapAction(R.id.action_apply)

        screens.gone(R.id.ftpe_cet_name)
        // single fails if the title is stored twice or not at all, so exactly one new plan must
        // exist.
        val stored = plans().single { it.get("title")?.asString == "Knee surgery" }
        assertEquals("hospitalization", stored.get("type").asString)
        // A plan added from the active plans list is stored as active.
        assertEquals("active", stored.get("status").asString)
    }
}
