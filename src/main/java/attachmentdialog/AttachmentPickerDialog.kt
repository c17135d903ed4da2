package attachmentdialog

import android.content.Context
import androidx.appcompat.app.AlertDialog
import app.attachments2.AttachmentPickerView

/** Asks where a picture comes from: the gallery or the camera, which [picker] then opens. */
fun showAttachmentPicker(context: Context, picker: AttachmentPickerView) {
    AlertDialog.Builder(context)
        .setItems(arrayOf(context.getString(R.string.attachment_from_gallery), context.getString(R.string.attachment_from_camera))) { _, which ->
            if (which == 0) picker.openGallery() else picker.requestCameraPermission()
        }
        .show()
}
