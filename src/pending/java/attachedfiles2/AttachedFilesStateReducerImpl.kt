/*
 * Turns attached-file events into a new list, treating the first element as the group of uploaded
 * items and the rest as top-level entries. A Start event launches an upload coroutine whose
 * outcome is sent to onInternalEvent as a Succeeded or Failed result keyed by the same id. Images
 * end up in the group as Uploaded items, and other types become top-level Attached entries. A
 * failure is passed to onUploadFailure and its placeholder is removed.
 */
package attachedfiles2

import attachedfiles2.AttachedFilesStateReducer.AttachedFilesEvent
import attachedfiles2.AttachedFilesStateReducer.AttachedFilesEvent.Action
import attachedfiles2.AttachedFilesStateReducer.AttachedFilesEvent.UploadResult
import fileitems.AttachedFilesChange
import fileitems.AttachedListItem
import fileitems.UploadedListItem
import files.description
import files.preview
import files.thumbnail
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import logging.Loggable
import logging.createLogger
import logging.error
import me.ondoc.data.models.FileUploadTarget
import network.ApiBaseUrl
import upload.FileUploader
import utils.replaceGroup
import java.io.File

class AttachedFilesStateReducerImpl(
    private val onInternalEvent: (UploadResult) -> Unit,
    private val onUploadFailure: (Throwable) -> Unit,
    private val scope: CoroutineScope,
    private val uploadFile: FileUploader,
    private val baseUrl: ApiBaseUrl,
) : AttachedFilesStateReducer, Loggable by createLogger() {

    /**
     * The id is echoed in each result so reduce can find its placeholder, and upload errors are
     * logged and turned into a Failed result rather than thrown.
     */
    private fun startFileUpload(file: File, uri: String, id: String): Job {
        return scope.launch {
            uploadFile.upload(FileUploadTarget.CONSULTATION, file, uri).fold(
                onSuccess = { uploadData ->
                    onInternalEvent(UploadResult.Succeeded(id, uploadData))
                },
                onFailure = { e ->
                    error(e) { "Failed to upload file with uri: $uri" }
                    onInternalEvent(UploadResult.Failed(id, e))
                },
            )
        }
    }

    override fun reduce(
        state: AttachedFiles,
        event: AttachedFilesEvent
    ): AttachedFiles = when (event) {
        is Action.Start -> {
            val id = event.id
            // first() throws if the state holds no Group, so a group must exist before any Start
            // event.
            val group = state.filterIsInstance<AttachedListItem.Group>().first()
            startFileUpload(event.file, event.uri, id)
            // Replacing drops the group's first item and prepends Add and Uploading(id), so items
            // [Add, A, B] become [Add, Uploading(id), A, B].
            if (event.replacing) {
                state.replaceGroup(
                    AttachedListItem.Group(
                        listOf(
                            UploadedListItem.Add,
                            UploadedListItem.Uploading(id)
                        ) + group.items.drop(1)
                    )
                )
            } else {
                // Otherwise a Pending entry goes right after the group; state.drop(1) assumes the
                // group sits at index 0.
                listOf(group, AttachedListItem.Pending(id, event.uri)) +
                        state.drop(1)
            }
        }
        is Action.Remove -> {
            // Only the group's items are filtered, and top-level entries with the same id stay.
            listOf(
                AttachedListItem.Group(
                    state.attachedFiles
                        .filterNot { it.id == event.item.id }
                )
            ) + state.drop(1)
        }
        is Action.Clear -> {
            // Only top-level entries are compared, so items inside the group are not searched.
            state.filterNot { it.id == event.item.id }
        }
        is UploadResult.Failed -> {
            // The id is removed from both levels because, depending on replacing, Start put it in
            // the group or at top level.
            onUploadFailure(event.error)
            listOf(
                AttachedListItem.Group(
                    state.attachedFiles
                        .filterNot { it.id == event.id }
                )
            ) + state
                .drop(1)
                .filterNot { it.id == event.id }
        }
        is UploadResult.Succeeded -> {
            val id = event.id
            val invoice = event.invoice
            // The "image" type decides placement: Uploaded goes into the group with a thumbnail,
            // and anything else becomes top-level Attached.
            val change: AttachedFilesChange = if (invoice.type == "image") {
                UploadedListItem.Uploaded(
                    id,
                    invoice.id,
                    invoice.description.orEmpty(),
                    invoice.preview(baseUrl.value),
                    invoice.thumbnail(baseUrl.value),
                    true
                )
            } else {
                AttachedListItem.Attached(
                    id,
                    invoice.preview(baseUrl.value),
                    invoice.id,
                    invoice.description.orEmpty(),
                    invoice.type,
                    true
                )
            }
            // The id is looked up only where the new item belongs: in the group for images and at
            // top level otherwise.
            val isListed = when (change) {
                is AttachedFilesChange.Uploaded -> state.attachedFiles.any { it.id == change.itemId }
                is AttachedFilesChange.Attached -> state.any { it.id == change.itemId }
            }

            // For example, a non-image started without replacing leaves Pending(id) at top level,
            // so it is found and swapped for Attached where it stands.
            if (isListed) {
                // The item is already shown: update it in place
                listOf(
                    AttachedListItem.Group(
                        state.attachedFiles.map { item ->
                            if (item.id == id) {
                                UploadedListItem.Uploaded(
                                    id,
                                    invoice.id,
                                    invoice.description.orEmpty(),
                                    invoice.preview(baseUrl.value),
                                    invoice.thumbnail(baseUrl.value),
                                    true
                                )
                            } else {
                                item
                            }
                        }
                    )
                ) + state
                    .drop(1)
                    .map { item ->
                        if (item.id == id) {
                            AttachedListItem.Attached(
                                id,
                                invoice.preview(baseUrl.value),
                                invoice.id,
                                invoice.description.orEmpty(),
                                invoice.type,
                                true
                            )
                        } else {
                            item
                        }
                    }
            } else {
                // For example, an image started without replacing has Pending(id) only at top
                // level, so it arrives here and is added to the group.
                val (uploaded, attached) = when (change) {
                    is AttachedFilesChange.Uploaded ->
                        listOf(change as UploadedListItem.Uploaded) to emptyList<AttachedListItem>()
                    is AttachedFilesChange.Attached ->
                        emptyList<UploadedListItem>() to listOf(change as AttachedListItem.Attached)
                }
                // Prepending Add after filtering out old Add items keeps exactly one Add first,
                // and the id filters drop the placeholder from both levels.
                listOf(
                    AttachedListItem.Group(
                        listOf(UploadedListItem.Add) +
                                uploaded +
                                state.attachedFiles
                                    .filterNot { it is UploadedListItem.Add }
                                    .filterNot { it.id == id }
                    )
                ) +
                        attached +
                        state
                            .drop(1)
                            .filterNot { it.id == id }
            }
        }
    }
}
