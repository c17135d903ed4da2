package medical

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import android.widget.TextView
import io.realm.Realm
import me.ondoc.data.models.ConsultationModel
import me.ondoc.patient.core.navigation.Destination.GarneZoDetails.AddEdit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.StandInRule
import consultation.R
import android.app.Activity
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import me.ondoc.patient.core.navigation.Destination.GarneZoDetails.View.RenteNor
import me.ondoc.patient.ui.screens.doctors.profile.DoctorSpecializationSearchActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** J45 from the app's start: a consultation added (dated now), edited, and deleted. */
@RunWith(RobolectricTestRunner::class)
class ConsultationJobsTest {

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
    fun j45AConsultationIsAddedEditedAndDeleted() {
        val before = System.currentTimeMillis()
        screens.open(AddEdit.ConsultationAddEdit(null))
        screens.type(R.id.fce_et_diagnosis, "Tonsillitis")
        screens.type(R.id.fce_et_complaints, "Sore throat")
        screens.tapAction(R.id.action_apply)
        screens.waitFor("the consultation on the server") { screens.stored("consultations").any { it.get("diagnosis")?.asString == "Tonsillitis" } }
        val stored = screens.stored("consultations").first { it.get("diagnosis")?.asString == "Tonsillitis" }
        val id = stored.get("id").asLong
        assertEquals("Sore throat", stored.get("complaints").asString)
        assertTrue(stored.get("date").asLong in before..System.currentTimeMillis())
        screens.waitFor("the consultation kept on the device") { Realm.getDefaultInstance().use { ConsultationModel.findById(it, id) != null } }
        screens.gone(R.id.fce_et_diagnosis)

        screens.open(AddEdit.ConsultationAddEdit(id))
        screens.waitFor("the stored diagnosis") { screens.view<TextView>(R.id.fce_et_diagnosis).text.toString() == "Tonsillitis" }
        screens.type(R.id.fce_et_recommendations, "Rest")
        screens.tapAction(R.id.action_apply)
        screens.waitFor("the edit on the server") { screens.stored("consultations").any { it.get("id").asLong == id && it.get("recommendations")?.asString == "Rest" } }
        screens.gone(R.id.fce_et_diagnosis)

        screens.open(AddEdit.ConsultationAddEdit(id))
        screens.view<android.view.View>(R.id.fce_btn_delete).performClick()
        screens.confirm()
        screens.waitFor("the consultation gone from the server") { screens.stored("consultations").none { it.get("id").asLong == id } }
    }

    @Test
    fun j45TheSpecializationIsPickedAmongTheConsultationDoctors() {
        screens.open(RenteNor(51, -1L))
        screens.text("Acute bronchitis")
        screens.open(AddEdit.ConsultationAddEdit(51))
        val field = screens.view<Button>(R.id.fce_btn_specialization)
        screens.waitFor("no specialization yet") { field.text.toString() == "Specialization" }
        field.performClick()

        val root = shadowOf(field.rootView.context.let { generateSequence(it) { (it as? android.content.ContextWrapper)?.baseContext }.first { it is Activity } as Activity })
        val started = root.nextStartedActivityForResult
        assertEquals(DoctorSpecializationSearchActivity::class.java.name, started.intent.component?.className)
        val picker = Robolectric.buildActivity(DoctorSpecializationSearchActivity::class.java, started.intent).setup().get()
        val list = picker.findViewById<RecyclerView>(android.R.id.list)!!
        screens.waitFor("Anna Petrova's two specializations") { list.adapter?.itemCount == 2 && list.childCount == 2 }
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { it.allTexts().contains("Therapist") }
        row.performClick()
        screens.waitFor("the picker's answer") { shadowOf(picker).resultCode == Activity.RESULT_OK }

        root.receiveResult(started.intent, Activity.RESULT_OK, shadowOf(picker).resultIntent)
        screens.waitFor("the picked specialization") { field.text.toString() == "Therapist" }
    }

    private fun android.view.View.allTexts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is android.view.ViewGroup -> (0 until childCount).flatMap { getChildAt(it).allTexts() }
        else -> emptyList()
    }
}
