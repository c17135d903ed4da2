/*
 * Turns attachment events into new list states and starts uploads as a side effect. Picking a file
 * launches an upload in the given scope and inserts a placeholder under a fresh UUID. The upload's
 * result comes back through onInternalEvent as FileUploaded or UploadFailed with that UUID, and it
 * must be passed into reduce again to resolve the placeholder. Every branch treats the first
 * element of the state as the UploadedGroup: images live inside that group, and pending or
 * attached documents follow it at the top level.
 */
package attachedfiles

import attachedfiles.AttachedFilesReducer.Event
import attachedfiles.AttachedFilesReducer.Event.InternalEvent
import attachedfiles.AttachedFilesReducer.Event.InternalEvent.FileUploaded
import attachedfiles.AttachedFilesReducer.Event.InternalEvent.UploadFailed
import attachedfiles.AttachedFilesReducer.Event.UiEvent.OnDocumentRemoved
import attachedfiles.AttachedFilesReducer.Event.UiEvent.OnFilePicked
import attachedfiles.AttachedFilesReducer.Event.UiEvent.OnImageRemoved
import model.AttachedFilesChange
import model.AttachedListItem
import model.UploadedListItem
import fileupload.FileUploader
import invoicefiles.InvoiceFile
import invoicefiles.description
import invoicefiles.fileUrl
import invoicefiles.thumbnailUrl
import java.io.File
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import listutils.select
import logging.Loggable
import logging.logError
import logging.loggable
import me.ondoc.data.models.FileUploadTarget
import network.ApiBaseUrl

class AttachedFilesStateReducerImpl(
    private val onInternalEvent: (event: InternalEvent) -> Unit,
    private val onUploadFailure: (error: Throwable) -> Unit,
    private val scope: CoroutineScope,
    private val uploadFile: FileUploader,
    private val baseUrl: ApiBaseUrl,
) : AttachedFilesReducer, Loggable by loggable() {

    override fun reduce(state: List<AttachedListItem>, event: Event): List<AttachedListItem> {
        return when (event) {
            is OnFilePicked -> {
                // first() throws if the state holds no UploadedGroup, so the list must contain one
                // before any pick.
                val filesWrapper = state.filterIsInstance<AttachedListItem.UploadedGroup>().first()
                // The upload starts before the new state is returned. Its result arrives later as
                // FileUploaded or UploadFailed, keyed by a local id of its own.
                val uid = UUID.randomUUID().toString()
                // The third argument becomes the result's localId, and the uploader receives the
                // second, here the picked URI. The returned Job is discarded.
                startFileUpload(event.targetDir, event.fileUri, uid)
                if (event.isImage) {
                    // drop(1) removes the group's first item, taken to be Header, which is put
                    // back so the new entry sits right after it: [Header, Image b] becomes
                    // [Header, Uploading a, Image b].
                    val list = filesWrapper.items.drop(1)
                    val updatedItem = AttachedListItem.UploadedGroup(
                        items = listOf(
                            UploadedListItem.Header,
                            UploadedListItem.Uploading(uid = uid)
                        ) + list
                    )
                    state.select(updatedItem)
                } else {
                    // A Pending entry goes right after the group and ahead of earlier documents:
                    // [Group, Attached x] becomes [Group, Pending a, Attached x].
                    listOf(
                        filesWrapper,
                        AttachedListItem.Pending(
                            uid = uid,
                            fileName = event.fileName,
                        )
                    ) + state.drop(1)
                }
            }

            is OnImageRemoved -> {
                val wrapper = AttachedListItem.UploadedGroup(state.getFiles().filter { it.id != event.item.id })
                listOf(wrapper) + state.drop(1)
            }

            is OnDocumentRemoved -> {
                // Documents sit at the top level, so one filter over the whole state removes them.
                state.filter { it.id != event.item.id }
            }

            is UploadFailed -> {
                // The failure is reported first. The placeholder is then removed whether it was an
                // image in the group or a Pending document at the top level.
                onUploadFailure(event.cause)
                val wrapper = AttachedListItem.UploadedGroup(state.getFiles().filter { it.id != event.localId })
                listOf(wrapper) + state.drop(1).filter { it.id != event.localId }
            }

            is FileUploaded -> {
                // Only the exact fileType "image" yields a group Image; every other type becomes a
                // top-level Attached.
                val updatedItem: AttachedFilesChange = if (event.file.fileType == "image") {
                    UploadedListItem.Image(
                        uid = event.localId,
                        fileId = event.file.id,
                        description = event.file.description() ?: "",
                        thumbUrl = event.file.thumbnailUrl(baseUrl()),
                        fullImageUrl = event.file.fileUrl(baseUrl()),
                        isProgressbarEnabled = true,
                    )
                } else {
                    AttachedListItem.Attached(
                        uid = event.localId,
                        fileUrl = event.file.thumbnailUrl(baseUrl()),
                        fileId = event.file.id,
                        description = event.file.description() ?: "",
                        fileType = event.file.fileType,
                        isProgressbarEnabled = true,
                    )
                }
                // An image is looked up inside the group and a document among top-level items. The
                // result is false when no entry with that id is left.
                val isExists = when (updatedItem) {
                    is AttachedFilesChange.Image -> state.getFiles().any { it.id == updatedItem.uid }
                    is AttachedFilesChange.Document -> state.any { it.id == updatedItem.uid }
                }
                // A still listed pending entry is replaced in place; otherwise the uploaded file is added anew.
                if (isExists) {
                    // Both the group and the rest are mapped whatever the type, and only entries
                    // whose id equals localId are swapped. Example: [Group[Header, X(a)],
                    // Pending(c)] with a document upload for c gives [Group[Header, X(a)],
                    // Attached(c)].
                    val filesWrapper =
                        AttachedListItem.UploadedGroup(
                            state.getFiles()
                                .map { item ->
                                    if (item.id == event.localId) {
                                        UploadedListItem.Image(
                                            uid = event.localId,
                                            fileId = event.file.id,
                                            description = event.file.description() ?: "",
                                            thumbUrl = event.file.thumbnailUrl(baseUrl()),
                                            fullImageUrl = event.file.fileUrl(baseUrl()),
                                            isProgressbarEnabled = true,
                                        )
                                    } else {
                                        item
                                    }
                                }
                        )
                    listOf(filesWrapper) + state.drop(1).map { item ->
                        if (item.id == event.localId) {
                            AttachedListItem.Attached(
                                uid = event.localId,
                                fileUrl = event.file.thumbnailUrl(baseUrl()),
                                fileId = event.file.id,
                                description = event.file.description() ?: "",
                                fileType = event.file.fileType,
                                isProgressbarEnabled = true,
                            )
                        } else {
                            item
                        }
                    }
                } else {
                    // The casts hold because updatedItem was built as an Image for "image" and as
                    // an Attached otherwise.
                    val (images, files) = when (updatedItem) {
                        is AttachedFilesChange.Image ->
                            listOf(updatedItem as UploadedListItem.Image) to listOf<AttachedListItem.Attached>()
                        is AttachedFilesChange.Document ->
                            listOf<UploadedListItem.Image>() to listOf(updatedItem as AttachedListItem.Attached)
                    }
                    // Header is filtered out and put back first, so the new image sits directly
                    // after it. Any entry with localId is dropped: [Header, Image b] plus image a
                    // gives [Header, Image a, Image b].
                    val filesWrapper =
                        AttachedListItem.UploadedGroup(
                            (listOf(UploadedListItem.Header) + images + state.getFiles()
                                .filterNot { it is UploadedListItem.Header }
                                .filterNot { it.id == event.localId })
                        )
                    // A new document goes right after the group, ahead of the other top-level
                    // items.
                    listOf(filesWrapper).plus(files)
                        .plus(state.drop(1).filterNot { it.id == event.localId })
                }
            }
        }
    }

    private fun startFileUpload(targetDir: File?, fileName: String, fileUri: String): Job {
        return scope.launch {
            // Runs inside scope, so reduce returns before the upload ends. Both outcomes report
            // through onInternalEvent, and failures are also logged.
            uploadFile.upload(FileUploadTarget.PATIENT_EVENT, targetDir, fileName).fold(
                onSuccess = { file -> onInternalEvent(InternalEvent.FileUploaded(localId = fileUri, file = file)) },
                onFailure = { error ->
                    logError(loggerTag, error, "Failed to upload file with uri: $fileName")
                    onInternalEvent(InternalEvent.UploadFailed(fileUri, error))
                },
            )
        }
    }
}
