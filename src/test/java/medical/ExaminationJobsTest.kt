package medical

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import me.ondoc.platform.ui.screens.util.ImageViewerActivity
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import io.realm.Realm
import me.ondoc.data.models.ExaminationModel
import me.ondoc.patient.core.navigation.Destination.GarneZoDetails.AddEdit
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import garnezo.R
import server.StandInRule
import androidx.recyclerview.widget.RecyclerView
import me.ondoc.patient.ui.screens.search.specializations.DirectionSearchActivity
import org.robolectric.Robolectric

/**
 * From the app's start: an examination added (name, conclusion, a link), edited and deleted;
 * a file picked for it is uploaded, listed, opened in the photo viewer and saved with it.
 */
@RunWith(RobolectricTestRunner::class)
class ExaminationJobsTest {

    /**
     * An empty compose rule is enough because MedicalCardScreens builds the launcher activity
     * itself; the rule serves its waitForIdle calls and the doctor search's node lookups.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val server = StandInRule()
    private val standIn get() = server.standIn
    private lateinit var screens: MedicalCardScreens

    /**
     * Runs before each test, so every screen opens as the signed-in patient.
     */
    @Before
    fun setUp() {
        screens = MedicalCardScreens(compose, standIn)
        screens.signIn()
    }

    @Test
    fun anExaminationIsAddedEditedAndDeleted() {
        // A null id opens an empty form for a new examination.
        screens.open(AddEdit.ExaminationAddEdit(null))
        screens.type(R.id.fee_et_name_examination, "Knee X-ray")
        screens.type(R.id.fee_et_conclusion, "Clear lungs")
        // The links field is a view group; its first child is the editable link row, set directly
        // rather than typed.
        val links = screens.view<android.view.ViewGroup>(R.id.fee_lodv_links)
        (links.getChildAt(0) as TextView).text = "https://example.org/xray"
        // The save reaches the server on other threads, so a single idle after the tap is not
        // enough and the next step polls.
        screens.tapAction(R.id.action_apply)
        // waitFor idles and checks up to 500 times, about 20 ms of sleep apart, then fails listing
        // the texts on screen.
        screens.waitFor("the examination on the server") { screens.stored("examinations").any { it.get("title").asString == "Knee X-ray" } }
        val stored = screens.stored("examinations").first { it.get("title").asString == "Knee X-ray" }
        val id = stored.get("id").asLong
        assertEquals("Clear lungs", stored.get("conclusion").asString)
        assertEquals("https://example.org/xray", stored.getAsJsonArray("links")[0].asString)
        // use closes the Realm instance after each poll.
        screens.waitFor("the examination kept on the device") { Realm.getDefaultInstance().use { ExaminationModel.findById(it, id) != null } }

        screens.open(AddEdit.ExaminationAddEdit(id))
        // Waiting for the stored name makes sure the saved record has filled the form before the
        // conclusion is typed.
        screens.waitFor("the stored name") { screens.view<TextView>(R.id.fee_et_name_examination).text.toString() == "Knee X-ray" }
        screens.type(R.id.fee_et_conclusion, "Small shadow on the left")
        screens.tapAction(R.id.action_apply)
        screens.waitFor("the edit on the server") {
            screens.stored("examinations").any { it.get("id").asLong == id && it.get("conclusion").asString == "Small shadow on the left" }
        }

        screens.open(AddEdit.ExaminationAddEdit(id))
        // Deleting goes through a confirmation dialog; confirm presses its positive button.
        screens.view<android.view.View>(R.id.fee_btn_delete).performClick()
        screens.confirm()
        screens.waitFor("the examination gone from the server") { screens.stored("examinations").none { it.get("id").asLong == id } }
    }

    /** The fields typed before the doctor search are kept while it is open and saved with the doctor picked there. */
    @Test
    fun theTypedFieldsAreSavedWithThePickedDoctor() {
        screens.open(AddEdit.ExaminationAddEdit(null))
        screens.type(R.id.fee_et_name_examination, "Chest X-ray")
        screens.type(R.id.fee_et_conclusion, "No findings")
        // pickDoctor taps the row, clicks the compose node with that text and waits for the row to
        // contain it.
        screens.pickDoctor(R.id.fee_et_doctor, "Petrova Anna")
        // The name typed before the search must still be there after coming back.
        assertEquals("Chest X-ray", screens.view<TextView>(R.id.fee_et_name_examination).text.toString())

        screens.tapAction(R.id.action_apply)
        screens.waitFor("the examination on the server") { screens.stored("examinations").any { it.get("title").asString == "Chest X-ray" } }
        // single also fails if the title was saved twice.
        val stored = screens.stored("examinations").single { it.get("title").asString == "Chest X-ray" }
        assertEquals("No findings", stored.get("conclusion").asString)
        assertEquals(14L, stored.get("doctorId").asLong)
    }

    /** The medical direction picked in the direction search shows in its row and is saved with the examination. */
    @Test
    fun aPickedMedicalDirectionIsShownAndSaved() {
        screens.open(AddEdit.ExaminationAddEdit(null))
        screens.type(R.id.fee_et_name_examination, "Skin check")
        screens.view<android.view.View>(R.id.fee_container_medical_direction_name).performClick()
        // The direction row starts the search for a result from the root activity; the started
        // intent is taken from its shadow.
        val started = shadowOf(screens.root).nextStartedActivityForResult.intent
        // Robolectric does not run the started activity, so it is built from the same intent and
        // set up by hand.
        val search = Robolectric.buildActivity(DirectionSearchActivity::class.java, started).setup().get()
        val list = { search.findViewById<RecyclerView>(android.R.id.list) }
        // More than one row must show because the second row is the one picked.
        screens.waitFor("the directions to pick from") { (list()?.childCount ?: 0) > 1 }
        list()!!.getChildAt(1).performClick()
        screens.waitFor("the picked direction") { shadowOf(search).resultCode == Activity.RESULT_OK }
        // Hands the search's result code and intent back to the root activity as if the search had
        // closed.
        shadowOf(screens.root).receiveResult(started, shadowOf(search).resultCode, shadowOf(search).resultIntent)
        screens.waitFor("the direction in its row") { screens.view<TextView>(R.id.fee_et_medical_direction_name).text.toString() == "Dermatologist" }

        screens.tapAction(R.id.action_apply)
        screens.waitFor("the examination on the server") { screens.stored("examinations").any { it.get("title").asString == "Skin check" } }
        val stored = screens.stored("examinations").single { it.get("title").asString == "Skin check" }
        // The second row's direction is expected to be saved with id 2 and name "Dermatologist".
        assertEquals(2L, stored.get("medicalDirectionId").asLong)
        assertEquals("Dermatologist", stored.get("medicalDirectionName").asString)
    }

    @Test
    fun aPickedFileIsUploadedListedOpenedAndSavedWithTheExamination() {
        screens.open(AddEdit.ExaminationAddEdit(null))
        screens.type(R.id.fee_et_name_examination, "Knee MRI")
        screens.text("Add file").performClick()
        screens.waitFor("the file sources") { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
        // The picker is started from the activity that holds the form, found through a view's
        // context.
        val activity = screens.text("Add file").context as Activity
        val picker = shadowOf(activity).nextStartedActivityForResult
        val picked = File(activity.cacheDir, "knee.txt").apply { writeText("knee scan, sagittal") }
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))

        // Files without a content field are skipped by the null-safe read.
        screens.waitFor("the file on the server") { screens.stored("files").any { it.get("content")?.asString == "knee scan, sagittal" } }
        val fileId = screens.stored("files").first { it.get("content")?.asString == "knee scan, sagittal" }.get("id").asLong
        (screens.text("knee.txt").parent as android.view.View).performClick()
        val viewer = shadowOf(activity).nextStartedActivity
        assertEquals(ImageViewerActivity::class.java.name, viewer.component?.className)
        // The viewer gets the uploaded file's server id; -1 would mean the extra is missing.
        assertEquals(fileId, viewer.getLongExtra("extra::selected_file_id", -1))

        screens.tapAction(R.id.action_apply)
        screens.waitFor("the examination saved with its file") {
            // The saved examination must list exactly the one uploaded file.
            screens.stored("examinations").any { it.get("title").asString == "Knee MRI" && it.getAsJsonArray("fileIds")?.map { id -> id.asLong } == listOf(fileId) }
        }
    }
}
