package medical

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import me.ondoc.patient.core.navigation.Destination.GarneZoDetails.AddEdit
import network.BASE_URL_SETTING
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import garnezo.R
import server.ApiStandIn

/** J49 from the app's start: a vaccination added (name, intakes) and deleted. */
@RunWith(RobolectricTestRunner::class)
class VaccinationJobsTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var standIn: ApiStandIn
    private lateinit var screens: MedicalCardScreens

    @Before
    fun setUp() {
        standIn = ApiStandIn().start()
        System.setProperty(BASE_URL_SETTING, standIn.baseUrl)
        screens = MedicalCardScreens(compose, standIn)
        screens.signIn()
    }

    @After
    fun tearDown() {
        standIn.stop()
        System.clearProperty(BASE_URL_SETTING)
    }

    @Test
    fun j49AVaccinationIsAddedAndDeleted() {
        screens.open(AddEdit.VaccinationAddEdit(null))
        screens.type(R.id.fve_et_name_vaccination, "Measles")
        screens.type(R.id.fve_et_intakes_multiplicity, "2")
        screens.tapAction(R.id.action_apply)
        screens.waitFor("the vaccination on the server") { screens.stored("vaccinations").any { it.get("name").asString == "Measles" } }
        val stored = screens.stored("vaccinations").first { it.get("name").asString == "Measles" }
        assertEquals("2", stored.get("intakesMultiplicity").asString)
        val id = stored.get("id").asLong

        screens.open(AddEdit.VaccinationAddEdit(id))
        screens.view<android.view.View>(R.id.fve_btn_delete).performClick()
        screens.confirm()
        screens.waitFor("the vaccination gone from the server") { screens.stored("vaccinations").none { it.get("id").asLong == id } }
    }
}
