package app.valvino

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import java.util.WeakHashMap

/** What the filter screen keeps while it asks for the location permission. */
class ClinicFilterState(var requestedLocationPermission: Boolean = false)

private val filterStates = WeakHashMap<ClinicFilterFragment, ClinicFilterState>()

/** The filter screen's state (kept while the screen lives). */
val ClinicFilterFragment.state: ClinicFilterState get() = filterStates.getOrPut(this) { ClinicFilterState() }

/** Says why the screen asks for something ([messageRes]); [actionRes]'s button does [action]. */
fun Fragment.showRationaleDialog(messageRes: Int, actionRes: Int, action: () -> Unit) {
    AlertDialog.Builder(requireContext())
        .setMessage(messageRes)
        .setPositiveButton(actionRes) { _, _ -> action() }
        .show()
}

/** Shows or hides a view the layout holds (looked up by id, so the platform types it nullable). */
var android.view.View?.isVisible: Boolean
    get() = this!!.visibility == android.view.View.VISIBLE
    set(value) {
        this!!.visibility = if (value) android.view.View.VISIBLE else android.view.View.GONE
    }
