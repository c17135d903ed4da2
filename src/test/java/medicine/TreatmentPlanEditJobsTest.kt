package medicine

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import me.ondoc.patient.core.navigation.Destination
import medical.MedicalCardScreens
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.StandInRule
import treatmentplan.edit.R

/** J62 from the app's start: a plan's details' edit loads the plan, and its apply stores the change on the server. */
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

    private fun plan() = synchronized(server.standIn.data) {
        server.standIn.data.getAsJsonObject("medicine").getAsJsonArray("treatmentPlans").map { it.asJsonObject.deepCopy() }.first { it.get("id").asLong == 801L }
    }

    @Test
    fun j62ThePlansEditStoresTheChange() {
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
}
