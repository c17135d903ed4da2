package app.helpdesk

import android.os.Looper
import files.InvoiceFile
import files.state.AttachedFilesReducer
import java.io.File
import kotlinx.coroutines.awaitCancellation
import me.ondoc.data.models.FileUploadTarget
import model.AttachedListItem
import network.ApiBaseUrl
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import uploads.FileUploader
import viewmodel.AttachmentChanged
import viewmodel.ReplyViewModel
import viewmodel.ReplyViewModelImpl

/**
 * The help desk reply's files: a picked file is uploaded once and listed once, also when its
 * upload answers at once (HelpDeskJobTest once saw the reply's file twice: the upload done within the
 * pick's state update, which then reduced the pick again).
 */
@RunWith(RobolectricTestRunner::class)
class ReplyFilesRulesTest {

    /** The first upload answers without suspending, the fastest an upload can end; another one never ends. */
    private class AtOnce : FileUploader {
        val uris = ArrayList<String>()
        override suspend fun upload(target: FileUploadTarget, targetDir: File?, fileUri: String): Result<InvoiceFile> {
            uris += fileUri
            if (uris.size > 1) awaitCancellation()
            return Result.success(InvoiceFile(id = 40L + uris.size, name = "scan.pdf", url = "files/scan.pdf", mimeType = "pdf"))
        }
    }

    @Test
    fun aPickedDocumentIsUploadedOnceAndSentOnce() {
        val uploader = AtOnce()
        val model = ReplyViewModelImpl(
            ReplyViewModel.Mode.Add, 1, GlobalContext.get().get(), RuntimeEnvironment.getApplication(), uploader, ApiBaseUrl("http://127.0.0.1/"),
        )
        model.dispatch(AttachmentChanged(AttachedFilesReducer.Event.ItemEvent.OnFilePicked(null, "scan.pdf", "file:///scan.pdf", isImage = false)))
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("file:///scan.pdf"), uploader.uris)
        val documents = model.state.value.attachments.filterIsInstance<AttachedListItem.Document>()
        assertEquals(listOf(41L), documents.map { it.fileId })
    }

    /** A file picked through the documents provider, whose uri's last part names its folder too, is copied into the target folder under its own name. */
    @Test
    fun aFilePickedFromTheDocumentsProviderIsCopiedUnderItsOwnName() {
        val uri = android.net.Uri.parse("content://com.android.externalstorage.documents/document/primary%3ADownload%2Fscan.pdf")
        val resolver = RuntimeEnvironment.getApplication().contentResolver
        shadowOf(resolver).registerInputStream(uri, "scan bytes".byteInputStream())
        val dir = File(RuntimeEnvironment.getApplication().cacheDir, "picked")
        val copy = hh0.FileReader.readFile(dir, uri, resolver)
        assertEquals(File(dir, "scan.pdf") to "scan bytes", copy to copy.readText())
    }
}
