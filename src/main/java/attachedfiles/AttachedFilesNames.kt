package attachedfiles

import files.InvoiceFile
import model.AttachedFilesChange

/** An uploaded file's kind ("image" for a picture), as the reducer reads it. */
internal val InvoiceFile.fileType: String? get() = mimeType

/** The row's local id: the picked file's uri. */
internal val AttachedFilesChange.uid: String get() = uploadingId
