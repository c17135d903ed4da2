package medical

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import me.ondoc.patient.core.navigation.Destination.GarneZoDetails.AddEdit
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import garnezo.R
import server.StandInRule

/** From the app's start: a vaccination added (name, intakes) and deleted. */
@RunWith(RobolectricTestRunner::class)
class VaccinationJobsTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val server = StandInRule()
    private val standIn get() = server.standIn
    private lateinit var screens: MedicalCardScreens

    @Before
    fun setUp() {
        // Signs in before each test so the form opens as the seed's patient.
        screens = MedicalCardScreens(compose, standIn)
        screens.signIn()
    }

    @Test
    fun aVaccinationIsAddedAndDeleted() {
        screens.open(AddEdit.VaccinationAddEdit(null))
        screens.type(R.id.fve_et_name_vaccination, "Measles")
        // The count is typed as text and expected back on the server as the string "2".
        screens.type(R.id.fve_et_intakes_multiplicity, "2")
        screens.tapAction(R.id.action_apply)
        screens.waitFor("the vaccination on the server") { screens.stored("vaccinations").any { it.get("name").asString == "Measles" } }
        // Waiting for the form to close keeps the next open from matching this screen's views.
        screens.gone(R.id.fve_et_name_vaccination)
        val stored = screens.stored("vaccinations").first { it.get("name").asString == "Measles" }
        assertEquals("2", stored.get("intakesMultiplicity").asString)
        // The server's id is the one the delete round reopens.
        val id = stored.get("id").asLong

        screens.open(AddEdit.VaccinationAddEdit(id))
        screens.view<android.view.View>(R.id.fve_btn_delete).performClick()
        screens.confirm()
        screens.waitFor("the vaccination gone from the server") { screens.stored("vaccinations").none { it.get("id").asLong == id } }
    }
}
