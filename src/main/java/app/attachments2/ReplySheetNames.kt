package app.attachments2

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.attachments.AttachmentListAdapter
import app.fragment.base.MessageDisplay
import model.AttachedFilesChange
import model.AttachedListItem
import model.UploadedListItem

/* The names the help desk's reply sheet (AddOrEditReplySheet) calls, on the members they stand for. */

/**
 * The attachment list in the form the reply sheet builds it: [isReadonly] its small form,
 * [onItemClicked] the add tile, [onAttachClicked] a file tapped, then a picture's and a document's
 * removal.
 */
fun AttachmentListAdapter(
    isReadonly: Boolean,
    onItemClicked: () -> Unit,
    onAttachClicked: (AttachedFilesChange) -> Unit,
    onUploadedItemRemoved: (UploadedListItem.Image) -> Unit,
    onAttachedItemRemoved: (AttachedListItem.Document) -> Unit,
): AttachmentListAdapter = AttachmentListAdapter(
    isMicroView = isReadonly,
    onAddNewFileClicked = onItemClicked,
    onFileClicked = onAttachClicked,
    onImageRemoved = onUploadedItemRemoved,
    onDocumentRemoved = onAttachedItemRemoved,
)

/** A message with an action (the display's showMessage). */
fun MessageDisplay.showActionMessage(
    messageResId: Int,
    message: CharSequence?,
    error: Throwable?,
    actionLabel: Int,
    action: ((View) -> Unit)?,
) = showMessage(messageResId, message, error, actionLabel, action)

/** True when the result was the picker's own. */
fun AttachmentPickerView.handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean =
    onActivityResult(requestCode, resultCode, data)

fun AttachmentPickerView.handlePermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray): Boolean =
    onRequestPermissionsResult(requestCode, permissions, grantResults)

/** The fragment's arguments; throws when it was made without them. */
fun Fragment.requiredArgs(): Bundle = requireArguments()
