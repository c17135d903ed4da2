/*
 * Adapts local file models to the shared attachment list. setItems splits the files into pictures
 * and other files and converts each into the list's item types. The private helpers map a tapped
 * item back to its file id for the listener.
 */
package files

import android.app.Activity
import app.attachments.AttachmentListAdapter
import me.ondoc.data.models.local.LocalFileModel
import model.AttachedFilesChange
import model.AttachedListItem
import model.UploadedListItem

/**
 * The files attached to a record on its attachment list: the pictures' strip after the add tile,
 * then a row per other file. A tap opens a file, its delete removes it.
 */
class FileRecyclerAdapter(
    activity: Activity,
    listener: FileListListener<Long>,
) : AttachmentListAdapter(
    isMicroView = false,
    onAddNewFileClicked = listener::onAddFileClicked,
    onFileClicked = { listener.onFileClicked(it.fileId()) },
    onImageRemoved = { listener.onFileDeleteClicked(it.fileId) },
    onDocumentRemoved = { listener.onFileDeleteClicked(it.fileId) },
) {

    fun setItems(files: List<LocalFileModel>) {
        // Only a type of exactly "image" counts as a picture; any other type, or none, becomes a
        // document row.
        val (images, documents) = files.partition { it.type == "image" }
        // The placeholder leads the group, so the add tile comes first. An empty list still gives
        // one group holding only the tile.
        submitList(
            listOf(AttachedListItem.Group(listOf(UploadedListItem.Placeholder) + images.map { it.asImage() })) +
                documents.map { it.asDocument() },
        )
    }
}

/**
 * Assumes an uploaded change is an image and an attached change a document, as setItems builds
 * them.
 */
private fun AttachedFilesChange.fileId(): Long = when (this) {
    is AttachedFilesChange.Uploaded -> (this as UploadedListItem.Image).fileId
    is AttachedFilesChange.Attached -> (this as AttachedListItem.Document).fileId
}

/**
 * Without a thumbnail, the full url also serves as the preview.
 */
private fun LocalFileModel.asImage() = UploadedListItem.Image(
    id = id.toString(), fileId = id, name = name(), mediaUrl = url.orEmpty(), previewUrl = (thumbnailUrl ?: url).orEmpty(),
    isAttached = true,
)

/**
 * The mime type is the url's extension, lowercased: ".../scan.PDF" gives "pdf". A name without a
 * dot gives "", and a missing url gives null.
 */
private fun LocalFileModel.asDocument() = AttachedListItem.Document(
    id = id.toString(), url = url.orEmpty(), fileId = id, name = name(),
    mimeType = url?.substringAfterLast('/')?.substringAfterLast('.', "")?.lowercase(), isAttached = true,
)

/**
 * The name is the url's last segment: "a/b/photo.jpg" gives "photo.jpg". A file with no url is
 * named by its id.
 */
private fun LocalFileModel.name() = url?.substringAfterLast('/') ?: id.toString()
