/*
 * Gives views a transition name and a click listener that passes the view and that name as a
 * SharedElement. Names are built from a class name plus an id, so they stay unique per screen or
 * row type.
 */
package navigation.ui

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import me.ondoc.patient.core.ui.vm.ListItem
import app.navigation2.SharedElement

fun View.setFragmentTransition(
    parentFragment: Fragment,
    onClickListener: (SharedElement) -> Unit,
) {
    // Example: fragment class `com.x.Foo` and view id 42 give "transition:com.x.Foo:42"; two views
    // with the same id in one fragment class would share a name.
    val transitionName = "transition:${parentFragment::class.java.name}:${id}"
    setTransitionNameWithClick(transitionName, onClickListener)
}

fun View.setTransitionNameWithClick(
    transitionName: String,
    onClickListener: (SharedElement) -> Unit,
) {
    // The name is set right away, so it is already on the view when a click starts the transition.
    setTransitionName(transitionName)
    setOnClickListener {
        onClickListener(
            SharedElement(
                this@setTransitionNameWithClick,
                transitionName
            )
        )
    }
}

fun View.setListItemTransition(
    viewHolder: RecyclerView.ViewHolder,
    listItem: ListItem,
    onClickListener: (SharedElement) -> Unit,
) {
    // Keyed by the view holder class and the item id, so rows differ as long as item ids differ.
    val transitionName = "transition:${viewHolder::class.java.name}:${listItem.id}"
    setTransitionNameWithClick(transitionName, onClickListener)
}
