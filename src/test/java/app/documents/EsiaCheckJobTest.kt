package app.documents

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.navigation2.Navigator
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.features.root.navigation.ui.AppRootActivity
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import repository.AuthInteractor
import server.StandInRule
import session.UserLoggedIdStore

/** The ESIA check: a document to sign through the state services opens its consultation's check, whose page opens. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class EsiaCheckJobTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val server = StandInRule()

    private fun waitForText(text: String) =
        compose.waitUntil(30_000) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Counterpart of waitForText, used to see a screen close.
     */
    private fun waitForNoText(text: String) =
        compose.waitUntil(30_000) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isEmpty() }

    @Test
    fun aDocumentSignedThroughTheStateServicesOpensTheEventsCheckWhosePageOpensInTheBrowser() {
        val koin = GlobalContext.get()
        val signedIn = koin.get<AuthInteractor>().signIn("+79001234567", "Secret-pass-1").blockingFirst()
        koin.get<UserLoggedIdStore>().setUserLoggedId(signedIn.id)
        // get() keeps the activity itself, which the shadow later needs to read the intents it
        // started.
        val activity = Robolectric.buildActivity(AppRootActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        val document = Destination.Documents.PdfViewer(
            Destination.Documents.PdfViewer.Source.Signing(101, Destination.Documents.PdfViewer.Source.Signing.Mode.ESIA),
            DocumentFile("consent.png", "media/docs/11.png"),
        )
        // No list or notification is involved: the viewer opens straight from its destination.
        compose.runOnUiThread { koin.get<Navigator<Destination>>(Destination.qualifier()).forwardTo(document) }
        waitForText("Sign with the state services")
        compose.onNodeWithText("Sign with the state services").performClick()
        waitForText("Sign in with the state services")
        // The label sits in a child node, so the unmerged tree is searched for the clickable node
        // that has it as a descendant; matching on the click action keeps other nodes with the
        // same text out.
        compose.onNode(hasClickAction() and hasAnyDescendant(hasText("Sign in with the state services")), useUnmergedTree = true).performClick()

        // The event's link (the stand-in's sign-in page) opens in the browser. The link's answer and
        // the screen's effect run on the main looper, which only the wait itself lets run here.
        var opened: Intent? = null
        compose.waitUntil(30_000) {
            shadowOf(Looper.getMainLooper()).idle()
            // nextStartedActivity hands out each started intent once and null when none is left,
            // which ends the sequence; intents other than VIEW are consumed and skipped.
            opened = generateSequence { shadowOf(activity).nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_VIEW }
            opened != null
        }
        // The data string doubles as the failure message, so a wrong link shows in the report.
        assertTrue(opened!!.dataString!!, opened!!.dataString!!.contains("esia/authorize?event=101"))
        // The check closes once its page is open.
        waitForNoText("Sign in with the state services")
    }
}
