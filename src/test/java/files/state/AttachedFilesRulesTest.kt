/*
 * Calls AttachedFilesStateReducerImpl directly on lists of AttachedListItem, feeding it pick,
 * upload-result and removal events and checking each returned list. The uploader records the URI
 * it gets and answers success; with Dispatchers.Unconfined the upload has already started when
 * reduce returns. onInternalEvent discards what the reducer emits, so each test sends FileUploaded
 * or UploadFailed itself and the upload answer never reaches the list on its own.
 */
package files.state

import files.InvoiceFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import model.AttachedListItem
import model.UploadedListItem
import network.ApiBaseUrl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import uploads.FileUploader

/** Upload states of an attached-files list: a picked file is pending, then uploaded or dropped. */
class AttachedFilesRulesTest {

    private val uploaded = mutableListOf<String>()
    private val reducer = AttachedFilesStateReducerImpl(
        onInternalEvent = {},
        onUploadFailure = {},
        scope = CoroutineScope(Dispatchers.Unconfined),
        uploadFile = object : FileUploader {
            // Answers with file id 7 for any input; the ids the list keeps come from the
            // FileUploaded events the tests send.
            override suspend fun upload(target: me.ondoc.data.models.FileUploadTarget, targetDir: java.io.File?, fileUri: String) =
                Result.success(InvoiceFile(id = 7)).also { uploaded += fileUri }
        },
        baseUrl = ApiBaseUrl("http://127.0.0.1:1/"),
    )
    /**
     * The starting list: one Group holding only the Placeholder tile, at index 0, so picked
     * documents land from index 1 on.
     */
    private val empty = listOf<AttachedListItem>(AttachedListItem.Group(listOf(UploadedListItem.Placeholder)))

    @Test
    fun aPickedDocumentIsPendingUntilItsUploadAnswers() {
        val picked = reducer.reduce(empty, AttachedFilesReducer.Event.ItemEvent.OnFilePicked(null, "scan.pdf", "content://scan", false))
        assertEquals(listOf("content://scan"), uploaded)
        // The item id is made by the reducer, so the test reads it back rather than predicting it.
        val id = picked[1].id
        assertEquals(AttachedListItem.Uploading(id, "scan.pdf"), picked[1])
        assertFalse(picked.isUploadingFinished())

        val done = reducer.reduce(picked, AttachedFilesReducer.Event.UploadEvent.FileUploaded(
            id, InvoiceFile(id = 7, url = "media/7/scan.pdf", mimeType = "pdf"),
        ))
        // The Document takes its url from baseUrl plus the answer's relative url, its file id 7
        // and mime type from the answer, and its name from the pick.
        assertEquals(AttachedListItem.Document(id, "http://127.0.0.1:1/media/7/scan.pdf", 7, "scan.pdf", "pdf", true), done[1])
        assertTrue(done.isUploadingFinished())
        assertEquals(listOf(7L), done.asUploadedFilesIds())
    }

    @Test
    fun aFailedPictureUploadLeavesOnlyTheAddTile() {
        // A picture (last argument true) goes into the group after the Placeholder, not into the
        // top-level list.
        val picked = reducer.reduce(empty, AttachedFilesReducer.Event.ItemEvent.OnFilePicked(null, "a.png", "content://a", true))
        val id = picked.getAttachedFiles()[1].id
        assertEquals(listOf(UploadedListItem.Placeholder, UploadedListItem.Uploading(id)), picked.getAttachedFiles())

        val failed = reducer.reduce(picked, AttachedFilesReducer.Event.UploadEvent.UploadFailed(id, IllegalStateException()))
        // The failed tile is removed, leaving a list equal to the starting one.
        assertEquals(empty, failed)
    }

    @Test
    fun theSameFilePickedTwiceIsUploadedAndRemovedAsTwoFiles() {
        val pick = AttachedFilesReducer.Event.ItemEvent.OnFilePicked(null, "scan.pdf", "content://scan", false)
        // The same URI picked twice gives two Uploading items with distinct ids at indexes 1 and
        // 2; nothing is merged.
        val twice = reducer.reduce(reducer.reduce(empty, pick), pick)
        // fold answers each pending item with its own file id, 7 and then 8.
        val done = listOf(twice[1].id to 7L, twice[2].id to 8L).fold(twice) { state, (id, fileId) ->
            reducer.reduce(state, AttachedFilesReducer.Event.UploadEvent.FileUploaded(id, InvoiceFile(id = fileId, mimeType = "pdf")))
        }
        assertEquals(listOf(7L, 8L), done.asUploadedFilesIds())
        val left = reducer.reduce(done, AttachedFilesReducer.Event.ItemEvent.OnDocumentRemoved(done[1] as AttachedListItem.Document))
        // Removing the first Document drops only file id 7.
        assertEquals(listOf(8L), left.asUploadedFilesIds())
    }
}
