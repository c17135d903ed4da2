package listutils

import lists.replaceGroup
import model.AttachedListItem

/** The list with [group] in place of its pictures' group (put first where it had none). */
fun List<AttachedListItem>.select(group: AttachedListItem.UploadedGroup): List<AttachedListItem> = replaceGroup(group)
