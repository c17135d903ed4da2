package app.ui

import androidx.recyclerview.widget.DiffUtil
import me.ondoc.patient.core.ui.vm.ListItem

/** The list items' diff (same id, equal contents), under the name the adapters call it by. */
fun <T : ListItem> ItemDiffCallback(): DiffUtil.ItemCallback<T> = createListDiffCallback()
