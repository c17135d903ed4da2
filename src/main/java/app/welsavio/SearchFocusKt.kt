/*
 * Makes a search container follow the query field: the container is activated while the query
 * EditText has focus, and a click on the container moves focus into the query field.
 */
package app.welsavio

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import ui.ResourceIds as IdRes

fun ViewGroup.bindFocus() {
    // The !! throws if the group has no search_et_query child.
    val queryView = findViewById<EditText>(IdRes.search_et_query)!!

    queryView.setOnFocusChangeListener { view, hasFocus ->
        onFocusChanged(view, hasFocus)
    }

    setOnClickListener { view ->
        onContainerClick(queryView, view)
    }
}

private fun ViewGroup.onFocusChanged(
    view: View,
    hasFocus: Boolean
) {
    isActivated = hasFocus
}

private fun onContainerClick(
    queryView: EditText,
    view: View
) {
    if (queryView.isFocused) {
        return
    }

    queryView.requestFocus()
}
