/*
 * Shows every TreatmentPlanType as a list item, in entries order and labelled by its string
 * resource. A tap passes that type's value to the parent fragment if it implements
 * TreatmentPlanEditCallbacks; otherwise the pick is dropped.
 */
package treatmentplan.edit

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import me.ondoc.data.models.TreatmentPlanType
import me.ondoc.patient.data.models.getTypeFieldNameRes

/** Lists the plan's kinds; the picked one's server name goes to the parent's [TreatmentPlanEditCallbacks]. */
class TreatmentPlanTypeDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val types = TreatmentPlanType.entries
        // which is the tapped row's index, and it matches types because the labels are built from
        // the same list in the same order.
        return AlertDialog.Builder(requireContext())
            .setItems(types.map { getString(it.getTypeFieldNameRes()) }.toTypedArray()) { _, which ->
                (parentFragment as? TreatmentPlanEditCallbacks)?.onTreatmentPlanTypeSelected(types[which].value)
            }
            .create()
    }

    companion object {
        fun create(): TreatmentPlanTypeDialog = TreatmentPlanTypeDialog()
    }
}
