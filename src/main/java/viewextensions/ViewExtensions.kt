package viewextensions

import android.view.View
import android.widget.CompoundButton
import viewext.setCheckedSilently as setCheckedQuietly

fun View.gone() {
    visibility = View.GONE
}

/** Sets [checked] without telling the change listener; [listener] is the one set after. */
fun CompoundButton.setCheckedSilently(checked: Boolean, listener: CompoundButton.OnCheckedChangeListener?) =
    setCheckedQuietly(checked, listener)
