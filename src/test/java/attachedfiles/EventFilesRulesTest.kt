/*
 * Checks the event editor's attached-files reducer against a fake uploader. A picked file starts
 * an upload. The upload's result comes back as an internal event, and feeding that event to the
 * reducer places the file in the list. Pictures go into the leading group after its add tile,
 * documents become list items after the group, and asUploadedFilesIds lists picture ids before
 * document ids.
 */
package attachedfiles

import files.InvoiceFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import me.ondoc.data.models.FileUploadTarget
import model.AttachedListItem
import model.UploadedListItem
import network.ApiBaseUrl
import org.junit.Assert.assertEquals
import org.junit.Test
import uploads.FileUploader

/** The event editor's attached files: a picture goes into the group, a document after it; ids pictures first. */
class EventFilesRulesTest {

    /**
     * Records the target of each upload, so the test can check that every upload goes to the
     * patient event.
     */
    private val targets = mutableListOf<FileUploadTarget>()
    /**
     * Internal events the reducer emits wait here until pick takes the oldest one and feeds it
     * back.
     */
    private val events = mutableListOf<AttachedFilesReducer.Event.InternalEvent>()
    private val reducer = AttachedFilesStateReducerImpl(
        onInternalEvent = { events += it },
        onUploadFailure = {},
        scope = CoroutineScope(Dispatchers.Unconfined),
        uploadFile = object : FileUploader {
            override suspend fun upload(target: FileUploadTarget, targetDir: java.io.File?, fileUri: String): Result<InvoiceFile> {
                targets += target
                // Files ending in png come back as image 3; anything else comes back as document
                // 9.
                return if (fileUri.endsWith("png")) Result.success(InvoiceFile(id = 3, url = "media/3.png", mimeType = "image"))
                else Result.success(InvoiceFile(id = 9, name = "scan.pdf", url = "media/9.pdf", mimeType = "pdf"))
            }
        },
        baseUrl = ApiBaseUrl("http://127.0.0.1:1/"),
    )
    /**
     * The starting list is one group holding only the add tile.
     */
    private val empty = listOf<AttachedListItem>(AttachedListItem.Group(listOf(UploadedListItem.Placeholder)))

    private fun pick(state: List<AttachedListItem>, uri: String, isImage: Boolean): List<AttachedListItem> {
        val picked = reducer.reduce(state, AttachedFilesReducer.Event.UiEvent.OnFilePicked(null, uri, uri, isImage))
        // removeAt(0) throws if the upload emitted no event.
        return reducer.reduce(picked, events.removeAt(0))
    }

    @Test
    fun aPictureJoinsTheGroupAfterTheAddTileAndADocumentFollowsTheGroup() {
        val withDocument = pick(empty, "content://scan.pdf", isImage = false)
        val both = pick(withDocument, "content://x.png", isImage = true)

        assertEquals(listOf(FileUploadTarget.PATIENT_EVENT, FileUploadTarget.PATIENT_EVENT), targets)
        val group = both[0] as AttachedListItem.Group
        assertEquals(UploadedListItem.Placeholder, group.items[0])
        assertEquals("http://127.0.0.1:1/media/3.png", (group.items[1] as UploadedListItem.Image).mediaUrl)
        assertEquals("scan.pdf", (both[1] as AttachedListItem.Document).name)
        // The picture's id 3 comes first even though the picture was added second.
        assertEquals(listOf(3L, 9L), both.asUploadedFilesIds())
    }

    @Test
    fun aRemovedPictureLeavesTheDocumentsAsTheyWere() {
        val both = pick(pick(empty, "content://scan.pdf", isImage = false), "content://x.png", isImage = true)
        val image = (both[0] as AttachedListItem.Group).items[1] as UploadedListItem.Image
        // Removing the picture leaves only document 9 among the ids.
        val left = reducer.reduce(both, AttachedFilesReducer.Event.UiEvent.OnImageRemoved(image))
        assertEquals(listOf(9L), left.asUploadedFilesIds())
    }
}
