/*
 * Defines the events that change a list of attached items, and the reduce call that maps the
 * current list plus one event to the next list. Item events come from picking and removing files,
 * and upload events report how an upload ended.
 */
package files.state

import java.io.File
import model.AttachedListItem
import model.UploadedListItem
import invoices.InvoiceFile

interface AttachedFilesReducer {

    sealed interface Event {

        sealed interface ItemEvent: Event {
            data class OnFilePicked(
                val targetDir: File?,
                val fileName: String,
                val fileUri: String,
                val isImage: Boolean
            ) : ItemEvent

            data class OnImageRemoved(
                val item: UploadedListItem.Image
            ) : ItemEvent

            data class OnDocumentRemoved(
                val item: AttachedListItem.Document
            ) : ItemEvent
        }

        /**
         * Both carry the local id given to the pick, which is how a result finds its in-progress
         * entry.
         */
        sealed interface UploadEvent: Event {
            data class FileUploaded(
                val localId: String,
                val file: InvoiceFile
            ): UploadEvent

            class UploadFailed(
                val localId: String,
                val cause: Throwable
            ): UploadEvent
        }
    }

    fun reduce(state: List<AttachedListItem>, event: Event): List<AttachedListItem>
}
