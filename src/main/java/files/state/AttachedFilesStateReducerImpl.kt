/*
 * Keeps the list of attached files. The list's first element is a group holding a placeholder
 * followed by image entries, and documents follow the group at the top level. Picking a file adds
 * an in-progress entry under a fresh local id and starts an upload in the given scope. The
 * upload's outcome comes back through onInternalEvent as an upload event, which reduce then turns
 * into a finished entry or removes. Failures are also logged and passed to onUploadFailure.
 */
package files.state

import model.AttachedFilesChange
import model.AttachedListItem
import model.UploadedListItem
import invoices.fileName
import invoices.previewUrl
import invoices.url
import java.io.File
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import lists.replaceGroup
import logging.Loggable
import logging.logError
import logging.logger
import me.ondoc.data.models.FileUploadTarget
import network.ApiBaseUrl
import uploads.FileUploader

/**
 * reduce builds new lists; its only side effects are starting uploads and calling onUploadFailure.
 */
class AttachedFilesStateReducerImpl(
    private val onInternalEvent: (AttachedFilesReducer.Event.UploadEvent) -> Unit,
    private val onUploadFailure: (Throwable) -> Unit,
    private val scope: CoroutineScope,
    private val uploadFile: FileUploader,
    private val baseUrl: ApiBaseUrl,
    /** The support's files by default; the events' and consultations' copies of this reducer upload as theirs. */
    private val target: FileUploadTarget = FileUploadTarget.SUPPORT,
) : AttachedFilesReducer, Loggable by logger() {

    /**
     * Runs one upload in the background and reports the Result as FileUploaded or UploadFailed
     * carrying uploadingId, so reduce can later find the entry it added for this pick.
     */
    private fun startFileUpload(
        targetDir: File?, fileUri: String, uploadingId: String
    ): Job {
        return scope.launch {
            uploadFile.upload(
                target = target,
                targetDir = targetDir,
                fileUri = fileUri
            ).fold(
                onSuccess = { file ->
                    onInternalEvent(AttachedFilesReducer.Event.UploadEvent.FileUploaded(uploadingId, file))
                },
                onFailure = { cause ->
                    logError(loggerTag, cause, "Failed to upload file with uri: $fileUri")
                    onInternalEvent(AttachedFilesReducer.Event.UploadEvent.UploadFailed(uploadingId, cause))
                }
            )
        }
    }

    override fun reduce(
        state: List<AttachedListItem>,
        event: AttachedFilesReducer.Event
    ): List<AttachedListItem> {
        return when (event) {
            is AttachedFilesReducer.Event.ItemEvent.OnFilePicked -> {
                // Throws if the state has no group. The code below also expects that group at
                // index 0, since it drops the first element.
                val group =  state.filterIsInstance<AttachedListItem.Group>().first()
                // Each pick gets its own local id, so upload results are matched by that id.
                val uploadingId = UUID.randomUUID().toString()
                // The upload is launched before the new state is returned, so its result arrives
                // as a separate event through onInternalEvent.
                startFileUpload(event.targetDir, event.fileUri, uploadingId)
                // Images go into the group right after the placeholder, ahead of older images;
                // e.g. group [Placeholder, A] becomes [Placeholder, Uploading(id), A]. Other files
                // get a top-level Uploading entry right after the group.
                if (event.isImage) {
                    state.replaceGroup(
                        newGroup = AttachedListItem.Group(
                            listOf(
                                UploadedListItem.Placeholder,
                                UploadedListItem.Uploading(uploadingId = uploadingId)
                            ) + group.items.drop(1), // Drop placeholder
                        )
                    )
                } else {
                    listOf(
                        group,
                        AttachedListItem.Uploading(id = uploadingId, name = event.fileName)
                    ) + state.drop(1)
                }
            }
            is AttachedFilesReducer.Event.ItemEvent.OnImageRemoved -> {
                // Rebuilds the group without the removed image and keeps every later element as it
                // was.
                listOf(
                    AttachedListItem.Group(items = state.getAttachedFiles().filter { a -> a.id != event.item.id }),
                ) + state.drop(1)
            }
            is AttachedFilesReducer.Event.ItemEvent.OnDocumentRemoved -> {
                // Documents live at the top level, so a plain filter by id removes them.
                state.filter { a -> a.id != event.item.id }
            }
            is AttachedFilesReducer.Event.UploadEvent.FileUploaded -> {
                // A mime type of exactly "image" gives an image entry; any other value gives a
                // document.
                val uploadedItem: AttachedFilesChange = event.file.run {
                    if (mimeType == "image") {
                        UploadedListItem.Image(
                            id = event.localId,
                            fileId = id,
                            name = fileName.orEmpty(),
                            mediaUrl = url(baseUrl.value),
                            previewUrl = previewUrl(baseUrl.value),
                            isAttached = true
                        )
                    } else {
                        AttachedListItem.Document(
                            id = event.localId,
                            url = url(baseUrl.value),
                            fileId = id,
                            name = fileName.orEmpty(),
                            mimeType = mimeType,
                            isAttached = true
                        )
                    }
                }

                // Looks for the in-progress entry: image results are searched among the group's
                // items, document results among the top-level elements.
                val isUploadedItemExists = when (uploadedItem) {
                    is AttachedFilesChange.Uploaded -> state.getAttachedFiles().any { it.id == uploadedItem.uploadingId }
                    is AttachedFilesChange.Attached -> state.any { it.id == uploadedItem.uploadingId }
                }

                // When the entry is still there, it is replaced in place and keeps its position: a
                // match inside the group becomes an image, a match after the group becomes a
                // document.
                if (isUploadedItemExists) {
                    listOf(
                        AttachedListItem.Group(
                            items = state
                                .getAttachedFiles()
                                .map { item ->
                                    if (item.id == event.localId) {
                                        UploadedListItem.Image(
                                            id = event.localId,
                                            fileId = event.file.id,
                                            name = event.file.fileName.orEmpty(),
                                            mediaUrl = event.file.url(baseUrl.value),
                                            previewUrl = event.file.previewUrl(baseUrl.value),
                                            isAttached = true
                                        )
                                    } else {
                                        item
                                    }
                                }
                        ),
                    ) + state
                        .drop(1)
                        .map { item ->
                            if (item.id == event.localId) {
                                AttachedListItem.Document(
                                    id = event.localId,
                                    url = event.file.url(baseUrl.value),
                                    fileId = event.file.id,
                                    name = event.file.fileName.orEmpty(),
                                    mimeType = event.file.mimeType,
                                    isAttached = true
                                )
                            } else {
                                item
                            }
                        }
                } else {

                    // No in-progress entry was found, so the result is still added. These casts
                    // rely on the image branch above giving an Uploaded change and the document
                    // branch giving an Attached one.
                    val uploadedFiles: List<UploadedListItem> = when (uploadedItem) {
                        is AttachedFilesChange.Uploaded -> listOf(uploadedItem as UploadedListItem.Image)
                        is AttachedFilesChange.Attached -> emptyList()
                    }
                    val attachedFiles: List<AttachedListItem> = when (uploadedItem) {
                        is AttachedFilesChange.Uploaded -> emptyList()
                        is AttachedFilesChange.Attached -> listOf(uploadedItem as AttachedListItem.Document)
                    }

                    // The group is rebuilt with one placeholder first, then the new image, then
                    // the old non-placeholder items without this id, and a new document goes right
                    // after the group. E.g. group [Placeholder, A] plus image B gives
                    // [Placeholder, B, A].
                    listOf(
                        AttachedListItem.Group(
                            items = listOf(
                                UploadedListItem.Placeholder
                            ) + uploadedFiles + state
                                .getAttachedFiles()
                                .filter {
                                    it !is UploadedListItem.Placeholder && it.id != event.localId
                                }
                        )
                    ) + attachedFiles + state.drop(1).filter { it.id != event.localId } // Remove uploading item
                }
            }
            is AttachedFilesReducer.Event.UploadEvent.UploadFailed -> {
                // The caller is told of the failure, and then the entry with this local id is
                // dropped from both the group and the top-level list; the placeholder stays.
                onUploadFailure(event.cause)
                listOf(
                    AttachedListItem.Group(
                        items = state
                            .getAttachedFiles()
                            .filter {
                                it.id != event.localId
                            }
                    ),
                ) + state
                    .drop(1)
                    .filter { it.id != event.localId } // Remove uploading item
            }
        }
    }
}
