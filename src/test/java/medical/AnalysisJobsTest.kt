package medical

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import android.view.View
import android.widget.TextView
import io.realm.Realm
import me.ondoc.data.models.AnalysisModel
import me.ondoc.patient.core.navigation.Destination.GarneZoDetails.AddEdit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import me.ondoc.patient.ui.screens.analyzes.editing.AnalysisAddEditIndicatorsActivity
import me.ondoc.patient.ui.screens.analyzes.editing.AnalyzesTypesActivity
import server.StandInRule

/** From the app's start: an analysis added (with a name and the date it was taken), edited, and its indicators. */
@RunWith(RobolectricTestRunner::class)
class AnalysisJobsTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val server = StandInRule()
    private val standIn get() = server.standIn
    private lateinit var screens: MedicalCardScreens

    @Before
    fun setUp() {
        screens = MedicalCardScreens(compose, standIn)
        screens.signIn()
    }

    @Test
    fun anAnalysisIsAddedAndEditedWithItsIndicators() {
        // Taken before the save, because no date is typed: the stored date must fall between this
        // and the moment of the check.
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
        // Looks up the Realm copy by the server's id and waits for it, since the copy can appear
        // after the server has the record.
        screens.waitFor("the analysis kept on the device") { Realm.getDefaultInstance().use { AnalysisModel.findById(it, id) != null } }

        screens.open(AddEdit.AnalysisAddEdit(id))
        // Waits for the editor to show the stored analysis before the report is changed.
        screens.waitFor("the stored name") { screens.view<android.widget.TextView>(analyzes.R.id.fae_et_title_analysis).text.toString() == "Ferritin" }
        screens.type(analyzes.R.id.fae_et_report, "40 ng/mL")
        screens.tapAction(analyzes.R.id.action_apply)
        screens.waitFor("the edit on the server") { screens.stored("analyses").any { it.get("id").asLong == id && it.get("report").asString == "40 ng/mL" } }

        // Its indicators: edited on their own screen, kept on the device, sent by the analysis' save.
        screens.open(AddEdit.AnalysisAddEdit(id))
        screens.view<android.view.View>(analyzes.R.id.fae_tv_indicators).performClick()
        // The editor starts the indicators screen as another activity, and Robolectric only
        // records the intent, so the test builds that activity from it.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val indicators = Robolectric.buildActivity(AnalysisAddEditIndicatorsActivity::class.java, intent).setup().get()
        // Waits until the view is shown before returning it, because the screen's views may appear
        // after setup.
        fun <V : View> indicatorsView(id: Int): V {
            screens.waitFor("indicators view $id") { indicators.findViewById<View>(id)?.isShown == true }
            return indicators.findViewById(id)!!
        }
        indicatorsView<View>(analyzes.R.id.btn_add).performClick()
        indicatorsView<TextView>(analyzes.R.id.iai_et_title).text = "Ferritin"
        indicatorsView<TextView>(analyzes.R.id.iai_et_value).text = "40"
        indicatorsView<TextView>(analyzes.R.id.iai_et_unit).text = "ng/mL"
        // The indicators screen's apply is a menu item, so it is clicked through the activity's
        // shadow.
        shadowOf(indicators).clickMenuItem(analyzes.R.id.action_apply)
        // Reopened so that the analysis' own save is what sends the indicators to the server.
        screens.open(AddEdit.AnalysisAddEdit(id))
        screens.waitFor("the stored name") { screens.view<TextView>(analyzes.R.id.fae_et_title_analysis).text.toString() == "Ferritin" }
        screens.tapAction(analyzes.R.id.action_apply)
        screens.waitFor("the indicators on the server") {
            screens.stored("analyses").first { it.get("id").asLong == id }.getAsJsonArray("indicators")?.size() == 1
        }
        // The wait above made sure there is exactly one indicator, so index 0 is the one just
        // added.
        val indicator = screens.stored("analyses").first { it.get("id").asLong == id }.getAsJsonArray("indicators")[0].asJsonObject
        assertEquals(listOf("Ferritin", "40", "ng/mL"), listOf("title", "value", "unit").map { indicator.get(it).asString })
    }

    @Test
    fun anAnalysisTakesItsNameFromAChosenSchemeType() {
        screens.open(AddEdit.AnalysisAddEdit(null))
        screens.view<View>(analyzes.R.id.fae_btn_select_scheme).performClick()
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val types = Robolectric.buildActivity(AnalyzesTypesActivity::class.java, intent).setup().get()
        fun list() = types.findViewById<androidx.recyclerview.widget.RecyclerView>(android.R.id.list)
        screens.waitFor("the scheme types from the server") { list()?.isShown == true && list()!!.childCount == 4 }
        val list = list()!!
        (0 until list.childCount).map { list.getChildAt(it) as TextView }.first { it.text == "Lipid panel" }.performClick()
        // Picking a type finishes the activity, and the name travels back in the result intent
        // under this extra key.
        screens.waitFor("the choice handed back") { types.isFinishing }
        assertEquals("Lipid panel", shadowOf(types).resultIntent.getStringExtra("extra::analysis_scheme_name"))
    }
}
