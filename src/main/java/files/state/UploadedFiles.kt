/*
 * Read-only helpers over the attached-items list.
 */
package files.state

import model.AttachedListItem
import model.UploadedListItem

/**
 * Server file ids of finished images in the group, then of top-level documents; in-progress
 * entries and placeholders are skipped.
 */
fun List<AttachedListItem>.asUploadedFilesIds(): List<Long> {
    return getAttachedFiles()
        .filterIsInstance<UploadedListItem.Image>()
        .map { item -> item.fileId }
        .toList() +
            filterIsInstance<AttachedListItem.Document>()
                .map { item -> item.fileId }
                .toList()
}

fun List<AttachedListItem>.getAttachedFiles(): List<UploadedListItem> {
    return filterIsInstance<AttachedListItem.Group>()
        .firstOrNull()
        ?.items
        .orEmpty()
}

/**
 * True only when neither the group nor the top level holds an Uploading entry; an empty list
 * counts as finished.
 */
fun List<AttachedListItem>.isUploadingFinished(): Boolean {
    val uploadingImageExists = getAttachedFiles().any { it is UploadedListItem.Uploading }
    val uploadingDocumentExists = any { it is AttachedListItem.Uploading }
    return !(uploadingImageExists || uploadingDocumentExists)
}
