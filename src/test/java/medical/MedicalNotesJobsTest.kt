package medical

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import io.realm.Realm
import me.ondoc.data.models.AllergyModel
import me.ondoc.data.models.PersonalNoteModel
import me.ondoc.patient.core.navigation.Destination.GarneZoDetails.AddEdit
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.StandInRule

/** From the app's start: the patient's notes and allergies added, edited and deleted. */
@RunWith(RobolectricTestRunner::class)
class MedicalNotesJobsTest {

    /**
     * Serves the compose idle waits in MedicalCardScreens; the activities are built by the helper.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val server = StandInRule()
    private val standIn get() = server.standIn
    private lateinit var screens: MedicalCardScreens

    /**
     * Signs in the seed's patient before each test, ahead of any screen opening.
     */
    @Before
    fun setUp() {
        screens = MedicalCardScreens(compose, standIn)
        screens.signIn()
    }

    @Test
    fun aNoteIsAddedEditedAndDeleted() {
        // A null id opens an empty note form.
        screens.open(AddEdit.NoteAddEdit(null))
        screens.type(garnezo.R.id.fne_et_name_note, "Pulse")
        screens.type(garnezo.R.id.fne_et_descriptions, "72 at rest")
        screens.tapAction(garnezo.R.id.action_apply)
        screens.waitFor("the note on the server") { screens.stored("personalNotes").any { it.get("title").asString == "Pulse" } }
        // The new note's id is read from the server record and reused to reopen, edit and delete
        // the same note.
        val id = screens.stored("personalNotes").first { it.get("title").asString == "Pulse" }.get("id").asLong
        assertEquals("72 at rest", screens.stored("personalNotes").first { it.get("id").asLong == id }.get("text").asString)
        // The saved note must also reach the local Realm store; use closes each instance.
        screens.waitFor("the note kept on the device") { Realm.getDefaultInstance().use { PersonalNoteModel.findById(it, id) != null } }
        // Waiting for the form to close keeps the next open from finding this screen's fields.
        screens.gone(garnezo.R.id.fne_et_name_note)

        screens.open(AddEdit.NoteAddEdit(id))
        // Waits until the stored title has filled the form before the description is changed.
        screens.waitFor("the stored note's title") { screens.view<android.widget.TextView>(garnezo.R.id.fne_et_name_note).text.toString() == "Pulse" }
        screens.type(garnezo.R.id.fne_et_descriptions, "80 after a walk")
        screens.tapAction(garnezo.R.id.action_apply)
        screens.waitFor("the edit on the server") { screens.stored("personalNotes").any { it.get("text").asString == "80 after a walk" } }
        screens.gone(garnezo.R.id.fne_et_name_note)

        screens.open(AddEdit.NoteAddEdit(id))
        // The delete button shows only on a form opened for a saved record.
        screens.view<android.view.View>(garnezo.R.id.fne_btn_delete).performClick()
        screens.confirm()
        screens.waitFor("the note gone from the server") { screens.stored("personalNotes").none { it.get("id").asLong == id } }
        // Deleting must also drop the note from the device, not just the server.
        screens.waitFor("the note gone from the device") { Realm.getDefaultInstance().use { PersonalNoteModel.findById(it, id) == null } }
    }

    @Test
    fun anAllergyIsAddedEditedAndDeleted() {
        screens.open(AddEdit.AllergyAddEdit(null))
        // The allergy screen's ids come from a different resource class than the note's.
        screens.type(medcardui.R.id.fae_et_allergen, "Pollen")
        screens.type(medcardui.R.id.fae_et_state, "Sneezing")
        screens.tapAction(medcardui.R.id.action_apply)
        screens.waitFor("the allergy on the server") { screens.stored("allergies").any { it.get("allergen").asString == "Pollen" } }
        val id = screens.stored("allergies").first { it.get("allergen").asString == "Pollen" }.get("id").asLong
        assertEquals("Sneezing", screens.stored("allergies").first { it.get("id").asLong == id }.get("state").asString)
        screens.waitFor("the allergy kept on the device") { Realm.getDefaultInstance().use { AllergyModel.findById(it, id) != null } }
        // As with the note, the form must be gone before the same form is opened again.
        screens.gone(medcardui.R.id.fae_et_allergen)

        screens.open(AddEdit.AllergyAddEdit(id))
        screens.waitFor("the stored allergen") { screens.view<android.widget.TextView>(medcardui.R.id.fae_et_allergen).text.toString() == "Pollen" }
        screens.type(medcardui.R.id.fae_et_state, "Hives")
        screens.tapAction(medcardui.R.id.action_apply)
        screens.waitFor("the edit on the server") { screens.stored("allergies").any { it.get("state").asString == "Hives" } }
        screens.gone(medcardui.R.id.fae_et_allergen)

        screens.open(AddEdit.AllergyAddEdit(id))
        screens.view<android.view.View>(medcardui.R.id.fae_btn_delete).performClick()
        screens.confirm()
        screens.waitFor("the allergy gone from the server") { screens.stored("allergies").none { it.get("id").asLong == id } }
        // The local copy must go too, checked by the server id.
        screens.waitFor("the allergy gone from the device") { Realm.getDefaultInstance().use { AllergyModel.findById(it, id) == null } }
    }
}
