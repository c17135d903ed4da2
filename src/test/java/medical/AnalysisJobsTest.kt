package medical

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import io.realm.Realm
import me.ondoc.data.models.AnalysisModel
import me.ondoc.patient.core.navigation.Destination.GarneZoDetails.AddEdit
import network.BASE_URL_SETTING
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.ApiStandIn

/** J56 from the app's start: an analysis added (with a name and the date it was taken) and edited. */
@RunWith(RobolectricTestRunner::class)
class AnalysisJobsTest {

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
    fun j56AnAnalysisIsAddedAndEdited() {
        val before = System.currentTimeMillis()
        screens.open(AddEdit.AnalysisAddEdit(null))
        screens.type(analyzes.R.id.fae_et_title_analysis, "Ferritin")
        screens.type(analyzes.R.id.fae_et_report, "32 ng/mL")
        screens.tapAction(analyzes.R.id.action_apply)
        screens.waitFor("the analysis on the server") { screens.stored("analyses").any { it.get("title").asString == "Ferritin" } }
        val stored = screens.stored("analyses").first { it.get("title").asString == "Ferritin" }
        val id = stored.get("id").asLong
        assertEquals("32 ng/mL", stored.get("report").asString)
        assertTrue(stored.get("date").asLong in before..System.currentTimeMillis())
        screens.waitFor("the analysis kept on the device") { Realm.getDefaultInstance().use { AnalysisModel.findById(it, id) != null } }

        screens.open(AddEdit.AnalysisAddEdit(id))
        screens.waitFor("the stored name") { screens.view<android.widget.TextView>(analyzes.R.id.fae_et_title_analysis).text.toString() == "Ferritin" }
        screens.type(analyzes.R.id.fae_et_report, "40 ng/mL")
        screens.tapAction(analyzes.R.id.action_apply)
        screens.waitFor("the edit on the server") { screens.stored("analyses").any { it.get("id").asLong == id && it.get("report").asString == "40 ng/mL" } }
    }
}
