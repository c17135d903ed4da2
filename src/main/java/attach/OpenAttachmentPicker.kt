package attach

import android.content.Context
import app.attachments2.AttachmentPickerView
import attachmentdialog.showAttachmentPicker

/** Asks where the file comes from (the gallery or the camera) and hands the choice to [picker]. */
fun openAttachmentPicker(context: Context, picker: AttachmentPickerView) = showAttachmentPicker(context, picker)
