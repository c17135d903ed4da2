package lists

import model.AttachedListItem

/** The list with its first group replaced by [newGroup] (put first where it has none). */
fun List<AttachedListItem>.replaceGroup(newGroup: AttachedListItem.Group): List<AttachedListItem> {
    val index = indexOfFirst { it is AttachedListItem.Group }
    return if (index < 0) listOf(newGroup) + this else toMutableList().apply { set(index, newGroup) }
}
