/*
 * Reads files from the first UploadedGroup of an attachment list; a list without such a group
 * yields an empty list.
 */
package attachedfiles

import model.AttachedListItem
import model.UploadedListItem

fun List<AttachedListItem>.getFiles(): List<UploadedListItem> {
    return this.getFilesOrEmpty()
}

/**
 * Image ids from inside the group come first, followed by ids of top-level Attached items.
 */
fun List<AttachedListItem>.asUploadedFilesIds(): List<Long> {
    return getFilesOrEmpty()
        .filterIsInstance<UploadedListItem.Image>()
        .map { it.fileId } + filterIsInstance<AttachedListItem.Attached>().map { it.fileId }
}

private fun List<AttachedListItem>.getFilesOrEmpty(): List<UploadedListItem> {
    return filterIsInstance<AttachedListItem.UploadedGroup>()
        .firstOrNull()
        ?.items
        .orEmpty()
}
