/*
 * Defines the state step for an attachment list: reduce takes the current list and one event and
 * returns the next list. UiEvent covers user picks and removals. InternalEvent reports an upload's
 * success or failure, matched to its entry by localId.
 */
package attachedfiles

import java.io.File
import model.AttachedListItem
import model.UploadedListItem
import invoicefiles.InvoiceFile

interface AttachedFilesReducer {
    fun reduce(state: List<AttachedListItem>, event: Event): List<AttachedListItem>

    sealed interface Event {
        sealed interface UiEvent : Event {
            data class OnFilePicked(
                val targetDir: File?,
                val fileName: String,
                val fileUri: String,
                val isImage: Boolean,
            ) : UiEvent

            data class OnImageRemoved(
                val item: UploadedListItem.Image,
            ) : UiEvent

            data class OnDocumentRemoved(
                val item: AttachedListItem.Document,
            ) : UiEvent
        }

        sealed interface InternalEvent : Event {
            data class FileUploaded(
                val localId: String,
                val file: InvoiceFile,
            ) : InternalEvent

            class UploadFailed(
                val localId: String,
                val cause: Throwable,
            ) : InternalEvent
        }
    }
}
