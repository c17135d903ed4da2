package util

import me.ondoc.patient.core.ui.vm.ListItem

/** The list with the item of [item]'s id replaced by [item]. */
fun <T : ListItem> List<T>.replaceItem(item: T): List<T> = map { if (it.id == item.id) item else it }
