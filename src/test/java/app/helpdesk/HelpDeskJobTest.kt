package app.helpdesk

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import app.navigation.R
import app.navigation2.Navigator
import me.ondoc.patient.core.navigation.Destination
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import server.StandInRule
import settings.SettingsScreens
import settings.SettingsScreens.view
import settings.SettingsScreens.waitForText

/** J86: the help desk's tickets from the app's start, a ticket's details and a reply to it. */
@RunWith(RobolectricTestRunner::class)
class HelpDeskJobTest {

    @get:Rule
    val server = StandInRule()
    private val standIn get() = server.standIn

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() = SettingsScreens.close()

    @Test
    fun j86ATicketOpensWithItsRepliesAndTakesAnAnswer() {
        SettingsScreens.signIn("+79001234567", "Secret-pass-1")
        val screen = SettingsScreens.open(compose).get()
        GlobalContext.get().get<Navigator<Destination>>(Destination.qualifier()).forwardTo(Destination.HelpDesk.IssueList)
        screen.waitForText("Cannot see my test results · open")
        screen.view<LinearLayout>(R.id.fil_ll_issues).getChildAt(0).performClick()
        screen.waitForText("Support: We are looking into it.")
        screen.view<EditText>(R.id.fid_et_reply).setText("Thank you")
        screen.view<View>(R.id.fid_btn_reply).performClick()
        screen.waitForText("You: Thank you")
        val replies = standIn.data.getAsJsonArray("helpDeskIssues")[0].asJsonObject.getAsJsonArray("replies")
        assertEquals("Thank you", replies.last().asJsonObject["text"].asString)
    }
}
