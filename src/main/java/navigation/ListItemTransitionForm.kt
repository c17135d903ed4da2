package navigation

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.navigation2.SharedElement
import me.ondoc.patient.core.ui.vm.ListItem
import navigation.ui.setListItemTransition as uiSetListItemTransition

/** navigation.ui's list item transition under this package. */
fun View.setListItemTransition(
    viewHolder: RecyclerView.ViewHolder,
    listItem: ListItem,
    onClickListener: (SharedElement) -> Unit,
) = uiSetListItemTransition(viewHolder, listItem, onClickListener)
