/*
 * Treats the list as a leading group of uploaded items plus top-level entries, and collects server
 * file ids from both.
 */
package attachedfiles2

import fileitems.AttachedListItem
import fileitems.UploadedListItem

typealias AttachedFiles = List<AttachedListItem>

val AttachedFiles.attachedFiles: List<UploadedListItem>
    get() = filterIsInstance<AttachedListItem.Group>().firstOrNull()?.items ?: emptyList()

/**
 * Ids from the group's Uploaded items come first, then ids of top-level Attached entries.
 */
fun AttachedFiles.asUploadedFilesIds(): List<Long> =
    attachedFiles
        .filterIsInstance<UploadedListItem.Uploaded>()
        .map { it.fileId }
        .toList() + filterIsInstance<AttachedListItem.Attached>()
        .map { it.fileId }
        .toList()
