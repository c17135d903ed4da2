package ui.pdfviewer

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.documents.DocumentFile
import app.navigation2.Navigator
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.features.root.navigation.ui.AppRootActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.StandInRule
import session.UserLoggedIdStore
import java.io.File

/**
 * From the launcher activity against the API stand-in: a document's file is fetched, shown and
 * downloaded. The file is a picture: Robolectric has no PdfRenderer, so PDF pages don't draw here.
 */
@RunWith(RobolectricTestRunner::class)
class AttachmentsJobsTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val server = StandInRule()
    private val standIn get() = server.standIn

    @Before
    fun setUp() {
        // Stored in the Koin-provided store before the activity is built, so the activity starts
        // with user 1.
        GlobalContext.get().get<UserLoggedIdStore>().setUserLoggedId(1)
        // setup() takes the activity through create, start, resume and visible, so its Compose
        // content is present for waitForText.
        Robolectric.buildActivity(AppRootActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        waitForText("Health")
    }

    /**
     * Polls the semantics tree for up to 30 s for any node holding the text; waitUntil throws a
     * timeout exception if none appears.
     */
    private fun waitForText(text: String) =
        compose.waitUntil(30_000) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun aDocumentsFileIsFetchedShownAndDownloaded() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // Goes straight to the viewer through the app's navigator from Koin instead of tapping
        // through the documents screens.
        GlobalContext.get().get<Navigator<Destination>>(Destination.qualifier()).forwardTo(
            Destination.Documents.PdfViewer(
                args = Destination.Documents.PdfViewer.Source.Signing(10, Destination.Documents.PdfViewer.Source.Signing.Mode.ESIA),
                fileModel = DocumentFile("scan.png", "/media/docs/11.png"),
            ),
        )
        waitForText("Document")
        waitForText("Download")
        compose.onNodeWithContentDescription("scan.png").assertExists()
        assertTrue(File(context.cacheDir, "scan.png").readText(Charsets.ISO_8859_1).startsWith("\u0089PNG"))

        compose.onNodeWithText("Download").performClick()
        // Lets the click's work finish before the download manager is queried.
        compose.waitForIdle()
        val downloads = context.getSystemService(DownloadManager::class.java)!!
        // The Robolectric shadow counts the requests enqueued, so a second enqueue from the same
        // click would fail here.
        assertEquals(1, shadowOf(downloads).requestCount)
        downloads.query(DownloadManager.Query()).use { rows ->
            assertTrue(rows.moveToFirst())
            // The request's URI must end with the path given in the DocumentFile above.
            assertTrue(rows.getString(rows.getColumnIndexOrThrow(DownloadManager.COLUMN_URI)).endsWith("/media/docs/11.png"))
        }
    }
}
