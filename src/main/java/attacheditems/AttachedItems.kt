package attacheditems

/** A row of an attached-files list. */
sealed interface AttachedListItem {
    /** A file attached to the record, [fileUri] where it can be had. */
    data class Attached(val fileId: Long, val fileName: String, val fileUri: String?) : AttachedListItem
}

/** A row of the uploaded photos' strip. */
sealed interface UploadedListItem {
    data class Image(val fileId: Long, val fileUri: String?) : UploadedListItem
}

/** A file of the list as its note row shows it: its name and where it can be downloaded. */
data class AttachedFilesChange(val fileName: String, val fileUri: String?)
