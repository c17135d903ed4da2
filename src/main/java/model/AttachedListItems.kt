package model

/**
 * A row of an attached-files list. The first row is the [Group] of pictures (the add tile first);
 * documents follow, each its own row.
 */
sealed interface AttachedListItem {
    /** The row's local id: the picked file's uri while it uploads, then kept. */
    val id: String

    /** A document row, under the name the help desk's reply sheet gives it. */
    typealias Item = Document

    data class Group(val items: List<UploadedListItem>) : AttachedListItem {
        override val id: String get() = "group"
    }

    /** A document on its way to the server. */
    data class Uploading(override val id: String, val name: String) : AttachedListItem {
        companion object {
            /** The form `attachedfiles`' reducer builds it in: [uid] the picked file's uri. */
            operator fun invoke(uid: String, fileName: String) = Uploading(uid, fileName)
        }
    }

    /** The names `attachedfiles`' reducer gives the group, a document on its way and one on the server. */
    typealias UploadedGroup = Group
    typealias Pending = Uploading
    typealias Attached = Document

    /** A document on the server; [mimeType] its kind ("pdf", "doc", ...). */
    data class Document(
        override val id: String,
        val url: String,
        val fileId: Long,
        val name: String,
        val mimeType: String?,
        val isAttached: Boolean,
    ) : AttachedListItem, AttachedFilesChange.Attached {
        override val uploadingId: String get() = id
        override val fileName: String get() = name
        override val fileUri: String get() = url

        companion object {
            /** The form `attachedfiles`' reducer builds it in: [fileUrl] the address, [fileType] the kind. */
            operator fun invoke(uid: String, fileUrl: String, fileId: Long, description: String, fileType: String?, isProgressbarEnabled: Boolean) =
                Document(uid, fileUrl, fileId, description, fileType, isProgressbarEnabled)
        }
    }
}

/** An item of the pictures' group. */
sealed interface UploadedListItem {
    val id: String

    /** A picture of the group, under the name the help desk's reply sheet gives it. */
    typealias Item = Image

    /** The tile that adds a file. */
    data object Placeholder : UploadedListItem {
        override val id: String get() = "placeholder"
    }

    /** A picture on its way to the server. */
    data class Uploading(val uploadingId: String) : UploadedListItem {
        override val id: String get() = uploadingId

        companion object {
            operator fun invoke(uid: String) = Uploading(uploadingId = uid)
        }
    }

    /** The add tile, under the name `attachedfiles`' reducer gives it. */
    typealias Header = Placeholder

    data class Image(
        override val id: String,
        val fileId: Long,
        val name: String,
        val mediaUrl: String,
        val previewUrl: String,
        val isAttached: Boolean,
    ) : UploadedListItem, AttachedFilesChange.Uploaded {
        override val uploadingId: String get() = id
        override val fileName: String get() = name
        override val fileUri: String get() = mediaUrl

        companion object {
            /** The form `attachedfiles`' reducer builds it in: [fullImageUrl] the picture, [thumbUrl] its small copy. */
            operator fun invoke(uid: String, fileId: Long, description: String, thumbUrl: String, fullImageUrl: String, isProgressbarEnabled: Boolean) =
                Image(uid, fileId, description, fullImageUrl, thumbUrl, isProgressbarEnabled)
        }
    }
}

/** A file the list shows, tapped or uploaded: a picture of the group or a document row. */
sealed interface AttachedFilesChange {
    val uploadingId: String

    /** The name the file's row shows, and where it can be downloaded. */
    val fileName: String
    val fileUri: String?

    sealed interface Uploaded : AttachedFilesChange

    sealed interface Attached : AttachedFilesChange

    /** `attachedfiles`' names of the two kinds: a picture of the group, a document row. */
    typealias Image = Uploaded
    typealias Document = Attached
}
