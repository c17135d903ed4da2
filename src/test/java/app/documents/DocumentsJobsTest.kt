package app.documents

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.google.gson.JsonObject
import me.ondoc.patient.features.root.navigation.ui.AppRootActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import server.StandInRule
import session.UserLoggedIdStore
import repository.AuthInteractor

/** The documents' job, from the launcher activity against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
class DocumentsJobsTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val server = StandInRule()

    /**
     * Read afresh on each access, so fields the server adds later (signCode, signed) show up;
     * single fails unless exactly one stored document has id 12.
     */
    private val document: JsonObject
        get() = server.standIn.data.getAsJsonObject("shell").getAsJsonArray("documents").map { it.asJsonObject }.single { it.get("id").asLong == 12L }

    @Before
    fun setUp() {
        // blockingFirst holds setUp until sign-in answers, so the id stored next is the signed-in
        // user's.
        val user = GlobalContext.get().get<AuthInteractor>().signIn("+79001234567", "Secret-pass-1").blockingFirst()
        GlobalContext.get().get<UserLoggedIdStore>().setUserLoggedId(user.id)
    }

    private fun waitForText(text: String) =
        compose.waitUntil(30_000) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Waits for any editable field, then replaces its whole text, so a second call overwrites the
     * earlier code instead of appending to it.
     */
    private fun typeCode(code: String) {
        compose.waitUntil(30_000) { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasSetTextAction()).performTextReplacement(code)
    }

    @Test
    fun aDocumentLinkedToBeSignedWithACodeIsSignedWithTheCodeSentAndShowsTheSignSuccess() {
        // The notification's link of a document to sign, opened by the launcher activity.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("patient://open?type=documents_for_signature&primary_id=1&document_id=12"))
        Robolectric.buildActivity(AppRootActivity::class.java, link).setup()
        waitForText("Sign with a code")
        compose.onNodeWithText("Sign with a code").performClick()
        waitForText("Enter the code sent to your email or phone")
        compose.waitUntil(30_000) { document.has("signCode") }
        // The stored sourceId equals the link's primary_id of 1.
        assertEquals(1L, document.get("sourceId").asLong)

        // A wrong code is refused, with the server's answer, and cleared.
        typeCode(if (document.get("signCode").asString == "11111") "22222" else "11111")
        waitForText("Wrong code")
        // Still no signed key: the wrong code did not sign the document.
        assertFalse(document.has("signed"))

        typeCode(document.get("signCode").asString)
        waitForText("The document is signed")
        assertEquals(true, document.get("signed").asBoolean)
        compose.onNodeWithText("Done").performClick()
        // Back on the document.
        compose.waitUntil(30_000) { compose.onAllNodes(hasText("The document is signed")).fetchSemanticsNodes().isEmpty() }
        // The sign button shows again once the success screen is gone.
        waitForText("Sign with a code")
    }
}
