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

/** From the app's start: a consultation added (dated now, with a doctor picked), edited, and deleted. */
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
    fun aConsultationIsAddedEditedAndDeleted() {
        // Taken before the save, because the new consultation is dated now: the stored date must
        // fall between this and the moment of the check.
        val before = System.currentTimeMillis()
        screens.open(AddEdit.ConsultationAddEdit(null))
        screens.type(R.id.fce_et_diagnosis, "Tonsillitis")
        screens.type(R.id.fce_et_complaints, "Sore throat")
        screens.tapAction(R.id.action_apply)
        // The safe call lets the search pass over stored consultations that have no diagnosis
        // field.
        screens.waitFor("the consultation on the server") { screens.stored("consultations").any { it.get("diagnosis")?.asString == "Tonsillitis" } }
        val stored = screens.stored("consultations").first { it.get("diagnosis")?.asString == "Tonsillitis" }
        val id = stored.get("id").asLong
        assertEquals("Sore throat", stored.get("complaints").asString)
        assertTrue(stored.get("date").asLong in before..System.currentTimeMillis())
        screens.waitFor("the consultation kept on the device") { Realm.getDefaultInstance().use { ConsultationModel.findById(it, id) != null } }
        // The editor's field going away shows that the editor closed after the save.
        screens.gone(R.id.fce_et_diagnosis)

        screens.open(AddEdit.ConsultationAddEdit(id))
        screens.waitFor("the stored diagnosis") { screens.view<TextView>(R.id.fce_et_diagnosis).text.toString() == "Tonsillitis" }
        screens.type(R.id.fce_et_recommendations, "Rest")
        screens.tapAction(R.id.action_apply)
        // Only this id's record counts, so the seeded consultations can't satisfy the wait.
        screens.waitFor("the edit on the server") { screens.stored("consultations").any { it.get("id").asLong == id && it.get("recommendations")?.asString == "Rest" } }
        screens.gone(R.id.fce_et_diagnosis)

        screens.open(AddEdit.ConsultationAddEdit(id))
        screens.view<android.view.View>(R.id.fce_btn_delete).performClick()
        screens.confirm()
        screens.waitFor("the consultation gone from the server") { screens.stored("consultations").none { it.get("id").asLong == id } }
    }

    /**
     * The editor's specialization (request 129): a doctor of two specializations picked takes
     * neither, the doctor's specialization picker offers both, and the one picked is shown.
     */
    @Test
    fun theDoctorsSpecializationIsPickedOnItsPicker() {
        screens.open(AddEdit.ConsultationAddEdit(null))
        screens.pickDoctor(R.id.fce_et_doctor, "Petrova Anna")
        val specialization = screens.view<TextView>(R.id.fce_btn_specialization)
        // A doctor with two specializations sets neither, so the button still shows its
        // placeholder text.
        assertEquals("Specialization", specialization.text.toString())

        // The picker must offer both of the doctor's specializations before Cardiologist is
        // picked.
        screens.pickSpecialization(R.id.fce_btn_specialization, "Cardiologist", offered = 2)
    }

    /**
     * The fields typed before the doctor is picked (the editor leaves for the doctor search and is
     * made again on return) are saved with the doctor and the specialization picked, and the new
     * consultation shows in the medical card.
     */
    @Test
    fun theTypedFieldsAreSavedWithThePickedDoctorAndSpecialization() {
        screens.open(AddEdit.ConsultationAddEdit(null))
        screens.type(R.id.fce_et_diagnosis, "Angina pectoris")
        screens.type(R.id.fce_et_complaints, "Chest pain on exertion")
        screens.type(R.id.fce_et_recommendations, "Avoid exertion")
        screens.pickDoctor(R.id.fce_et_doctor, "Petrova Anna")
        // The editor is made again on return from the doctor search, so the typed diagnosis still
        // showing means it was carried over.
        assertEquals("Angina pectoris", screens.view<TextView>(R.id.fce_et_diagnosis).text.toString())

        screens.pickSpecialization(R.id.fce_btn_specialization, "Cardiologist", offered = 2)

        screens.tapAction(R.id.action_apply)
        screens.waitFor("the consultation on the server") { screens.stored("consultations").any { it.get("diagnosis")?.asString == "Angina pectoris" } }
        // Using single also checks that the consultation was saved only once.
        val stored = screens.stored("consultations").single { it.get("diagnosis")?.asString == "Angina pectoris" }
        assertEquals("Chest pain on exertion", stored.get("complaints").asString)
        assertEquals("Avoid exertion", stored.get("recommendations").asString)
        assertEquals(14L, stored.get("doctorId").asLong)
        assertEquals("Cardiologist", stored.get("specializationName").asString)
        // Only the specialization id's being positive is checked, not its value.
        assertTrue(stored.get("specializationId").asLong > 0)
        screens.gone(R.id.fce_et_diagnosis)

        // The seed has a cardiologist's consultation too: the new one is dated today.
        screens.open(me.ondoc.patient.core.navigation.Destination.LegacyXmlScreen.MedicalCard)
        // Formats today in the default locale's default date style, which the card's date text is
        // expected to end with.
        val today = java.text.DateFormat.getDateInstance().format(java.util.Date())
        screens.waitFor("the new consultation in the medical card") {
            // A row matches only when its first text is the title and its last ends with today, so
            // the seeded cardiologist consultation on another date doesn't match.
            screens.root.window.decorView.rows().any { it.first() == "Cardiologist consultation" && it.last().endsWith(today) }
        }
    }

    /** The case history typed before the doctor is picked (the editor is made again on return) is saved too. */
    @Test
    fun theCaseHistoryTypedBeforeTheDoctorIsPickedIsSaved() {
        screens.open(AddEdit.ConsultationAddEdit(null))
        screens.type(R.id.fce_et_diagnosis, "Bronchitis")
        screens.type(R.id.fce_et_case_history, "Cough for a week")
        screens.pickDoctor(R.id.fce_et_doctor, "Petrova Anna")
        screens.pickSpecialization(R.id.fce_btn_specialization, "Cardiologist", offered = 2)

        screens.tapAction(R.id.action_apply)
        screens.waitFor("the consultation on the server") { screens.stored("consultations").any { it.get("diagnosis")?.asString == "Bronchitis" } }
        // The safe call turns a missing caseHistory into null, so the equality fails rather than
        // throwing.
        assertEquals("Cough for a week", screens.stored("consultations").single { it.get("diagnosis")?.asString == "Bronchitis" }.get("caseHistory")?.asString)
    }

    /** The texts of each row of two texts on [this] screen. */
    private fun android.view.View.rows(): List<List<String>> = when {
        // A LinearLayout of exactly two TextViews counts as a row and isn't searched further, so a
        // title beside a date gives [title, date]; any other group is searched child by child.
        this is android.widget.LinearLayout && childCount == 2 && (0 until 2).all { getChildAt(it) is TextView } -> listOf(texts())
        this is android.view.ViewGroup -> (0 until childCount).flatMap { getChildAt(it).rows() }
        else -> emptyList()
    }

    /**
     * Collects every TextView's text under this view, depth first in child order.
     */
    private fun android.view.View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is android.view.ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }
}
