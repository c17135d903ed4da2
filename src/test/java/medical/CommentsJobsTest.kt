package medical

import android.view.View
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import commentres.R
import me.ondoc.data.models.MedRecordType
import me.ondoc.patient.core.navigation.Destination
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.StandInRule
import stdlib.kotlin.android.ui.widgets.CheckableButton

/** From the app's start: a record's comments read, and the patient's own comment added, edited and removed. */
@RunWith(RobolectricTestRunner::class)
class CommentsJobsTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val server = StandInRule()
    private val standIn get() = server.standIn
    private lateinit var screens: MedicalCardScreens
    /**
     * The comments list takes the record type as its ordinal.
     */
    private val type = MedRecordType.CONSULTATION.ordinal

    @Before
    fun setUp() {
        screens = MedicalCardScreens(compose, standIn)
        screens.signIn()
    }

    private fun comment(text: String) = screens.stored("comments").firstOrNull { it.get("text").asString == text }

    @Test
    fun aCommentIsAddedEditedAndRemoved() {
        screens.open(Destination.CommentsList(11, type, true))
        // The seeded comment and its author show before the patient adds one.
        screens.text("Take the tablets after meals")
        screens.text("Sergeev  P.I.")
        screens.text("Add a comment").performClick()
        screens.type(R.id.fcae_et_comment, "Feeling better")
        screens.view<View>(R.id.fcae_btn_mood_good).performClick()
        screens.tapAction(R.id.action_apply)
        screens.waitFor("the comment on the server") { comment("Feeling better")?.get("mood")?.asString == "good" }
        screens.gone(R.id.fcae_et_comment)

        screens.open(Destination.CommentsList(11, type, true))
        (screens.text("Feeling better").parent as View).performClick()
        screens.waitFor("the kept comment and its mood") {
            // The edit form must load both the saved text and the good mood before the text is
            // changed.
            screens.view<TextView>(R.id.fcae_et_comment).text.toString() == "Feeling better" && screens.view<CheckableButton>(R.id.fcae_btn_mood_good).isChecked
        }
        screens.type(R.id.fcae_et_comment, "Much better")
        screens.tapAction(R.id.action_apply)
        screens.waitFor("the edit on the server") { comment("Much better")?.get("mood")?.asString == "good" }
        screens.gone(R.id.fcae_et_comment)

        screens.open(Destination.CommentsList(11, type, true))
        (screens.text("Much better").parent as View).performClick()
        screens.view<View>(R.id.fcae_btn_remove_record).performClick()
        // Removal asks for confirmation before anything is sent.
        screens.confirm()
        screens.waitFor("the comment gone from the server") { comment("Much better") == null }
        screens.gone(R.id.fcae_et_comment)
        screens.open(Destination.CommentsList(11, type, true))
        // The seeded comment still shows after the patient's own is removed.
        screens.text("Take the tablets after meals")
    }
}
