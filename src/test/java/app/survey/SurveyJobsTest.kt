/*
 * Answers a survey session from the app's start with SettingsScreens helpers. The test signs in,
 * puts a SURVEY card at the head of the health feed in the StandInRule data, opens the app, taps
 * the card through ScreenReader, and then answers a choice, a number and a date question by view
 * id. It checks the progress text before and after, and in the end the answers stored in the
 * server's first surveySessions entry. The screen qualifier fixes the device size for every test
 * here, and tearDown closes what SettingsScreens opened.
 */
package app.survey

import android.widget.CheckBox
import android.widget.EditText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import app.root.ScreenReader
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import server.StandInRule
import settings.SettingsScreens
import settings.SettingsScreens.texts
import settings.SettingsScreens.view
import settings.SettingsScreens.waitForText

/** A survey session from the app's start, answered question by question against the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class SurveyJobsTest {

    @get:Rule
    val server = StandInRule()
    private val standIn get() = server.standIn

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() = SettingsScreens.close()

    @Test
    fun eachKindOfAnswerReachesTheServerAndTheEndMessageShows() {
        // The card is added after sign-in but before the screen opens, so the first feed the
        // screen loads already holds it.
        SettingsScreens.signIn("+79001234567", "Secret-pass-1")
        // The clinic's questionnaire on the health screen's feed: its card opens the survey session.
        standIn.data.getAsJsonObject("health").getAsJsonArray("feed").asList().add(0, JsonParser.parseString(
            """{"feedId": 105, "kind": "SURVEY", "isRead": false, "survey": {"id": 7, "survey": {"title": "Before your visit"}}}"""
        ))
        val screen = SettingsScreens.open(compose).get()
        // The card is a Compose node, so ScreenReader clicks it; the survey's own views are
        // reached by id.
        ScreenReader(screen) { compose.waitForIdle() }.click("Before your visit")
        // None of the three questions is answered yet.
        screen.waitForText("0 of 3 answered")
        screen.waitForText("1. Do you smoke?")
        screen.view<android.view.View>(R.id.fs_btn_answer).performClick()

        screen.waitForText("Do you smoke?")
        // The second option has index 1, which is stored as answerIndex "1".
        screen.view<android.widget.LinearLayout>(R.id.fsq_ll_options).getChildAt(1).let { (it as CheckBox).performClick() }
        screen.view<android.view.View>(R.id.fsq_btn_save).performClick()
        screen.waitForText("How many hours do you sleep?")
        screen.view<EditText>(R.id.fsq_et_first).setText("8")
        screen.view<android.view.View>(R.id.fsq_btn_save).performClick()

        // A date the code can't read shows why, and nothing is sent.
        screen.waitForText("When did you last see a doctor?")
        screen.view<EditText>(R.id.fsq_et_first).setText("last spring")
        screen.view<android.view.View>(R.id.fsq_btn_save).performClick()
        // The unreadable date only shows a parse error; the valid date typed next is the one
        // stored.
        SettingsScreens.waitFor("the date's error") { screen.texts().any { it.contains("could not be parsed") } }
        screen.view<EditText>(R.id.fsq_et_first).setText("2026-03-01")
        screen.view<android.view.View>(R.id.fsq_btn_save).performClick()

        screen.waitForText("3 of 3 answered")
        screen.waitForText("Thank you for your answers")
        val stored = standIn.data.getAsJsonArray("surveySessions")[0].asJsonObject.getAsJsonArray("question").map { it.asJsonObject }
        // Each kind lands in its own field: the choice's index, the number, and the date as typed.
        assertEquals(listOf("1", "8", "2026-03-01"), listOf(stored[0]["answerIndex"], stored[1]["answerNumber"], stored[2]["answerDate"]).map { it.asString })
    }
}
