package app.ui.filter

import android.view.View
import androidx.fragment.app.Fragment

/** A filter button of [fragment]'s filter bar: a tap hands over to [onFilter] while the screen shows. */
fun View.bindFilterButtons(fragment: Fragment, onFilter: () -> Unit) {
    setOnClickListener { if (fragment.isResumed) onFilter() }
}
