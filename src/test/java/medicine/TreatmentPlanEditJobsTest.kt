package medicine

import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import me.ondoc.patient.core.navigation.Destination
import medical.MedicalCardScreens
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import server.StandInRule
import treatmentplan.edit.R

/** From the app's start: a plan's details' edit stores the change; the plans list's add stores a new plan. */
@RunWith(RobolectricTestRunner::class)
class TreatmentPlanEditJobsTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val server = StandInRule()
    private lateinit var screens: MedicalCardScreens

    @Before
    fun setUp() {
        screens = MedicalCardScreens(compose, server.standIn)
        screens.signIn()
    }

    private fun plans() = synchronized(server.standIn.data) {
        server.standIn.data.getAsJsonObject("medicine").getAsJsonArray("treatmentPlans").map { it.asJsonObject.deepCopy() }
    }

    private fun plan() = plans().first { it.get("id").asLong == 801L }

    @Test
    fun thePlansEditStoresTheChange() {
        screens.open(Destination.GarneZoDetails.View.TreatmentPlanDetails(null, 801L, 91L))
        screens.text("Check the heart rhythm after the treatment")
        screens.tapAction(R.id.action_edit)
        screens.text("Cardiac check-up")
        screens.type(R.id.ftpe_et_purpose, "Control after the therapy")
        screens.tapAction(R.id.action_apply)

        screens.gone(R.id.ftpe_et_purpose)
        assertEquals("Control after the therapy", plan().get("purpose").asString)
        assertEquals("Cardiac check-up", plan().get("title").asString)
    }

    @Test
    fun thePlansListsAddStoresANewPlan() {
        screens.open(Destination.SelectActiveTreatmentPlansList)
        screens.text("Allergy consultation")
        screens.tapAction(R.id.action_add)
        screens.view<android.view.View>(R.id.ftpe_cet_type).performClick()
        screens.waitFor("the plan's kinds") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val kinds: ListView = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        kinds.performItemClick(kinds, 2, 2L)
        screens.idle()
        screens.type(R.id.ftpe_cet_name, "Knee surgery")
        screens.tapAction(R.id.action_apply)

        screens.gone(R.id.ftpe_cet_name)
        val stored = plans().single { it.get("title")?.asString == "Knee surgery" }
        assertEquals("hospitalization", stored.get("type").asString)
        assertEquals("active", stored.get("status").asString)
    }
}
