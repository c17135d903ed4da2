package app.ui

import androidx.recyclerview.widget.DiffUtil
import me.ondoc.patient.core.ui.vm.ListItem

/**
 * Creates a [DiffUtil.ItemCallback] for subclasses of [ListItem] with optional payload support.
 *
 * @param changePayload Optional function to generate change payload for partial updates
 * @return A DiffUtil callback for [ListItem]s
 */
fun <T : ListItem> createListDiffCallback(
    changePayload: ((T, T) -> Any?)? = null,
): DiffUtil.ItemCallback<T> = ListItemDiffCallback(changePayload)
