/*
 * Lists the actions on one intake and reports the chosen one to the parent fragment, when that
 * parent implements MedicationIntakeCallbacks. newInstance stores the intake's status by name and
 * its time id in the arguments, and onCreateDialog reads both back, so the dialog has to be built
 * through newInstance. A waiting intake offers take, skip and postpone; every other status offers
 * delete alone.
 */
package medicine.details

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import me.ondoc.patient.data.models.MedicationIntakeAction
import me.ondoc.patient.data.models.MedicationStatus
import medicine.details.R

/** Receives what the patient does with an intake. */
interface MedicationIntakeCallbacks {
    fun onIntakeActionSelected(action: MedicationIntakeAction, timeId: Long)
}

/**
 * The actions on an intake: a waiting one may be taken, skipped or postponed; one already marked
 * may only be deleted.
 */
class MedicationIntakeDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val timeId = args.getLong(ARG_TIME_ID)
        // The status comes back from its stored name; a missing argument fails at "!!".
        val actions = if (MedicationStatus.valueOf(args.getString(ARG_STATUS)!!) == MedicationStatus.WAITS) {
            listOf(MedicationIntakeAction.TAKE, MedicationIntakeAction.SKIP, MedicationIntakeAction.POSTPONE)
        } else {
            listOf(MedicationIntakeAction.DELETE)
        }
        val labels = mapOf(
            MedicationIntakeAction.TAKE to R.string.medicine_action_take,
            MedicationIntakeAction.SKIP to R.string.medicine_action_skip,
            MedicationIntakeAction.POSTPONE to R.string.medicine_action_postpone,
            MedicationIntakeAction.DELETE to R.string.medicine_action_delete,
        )
        return AlertDialog.Builder(requireContext())
            .setItems(actions.map { getString(labels.getValue(it)) }.toTypedArray()) { _, which ->
                (parentFragment as? MedicationIntakeCallbacks)?.onIntakeActionSelected(actions[which], timeId)
            }
            .create()
    }

    companion object {
        private const val ARG_STATUS = "status"
        private const val ARG_TIME_ID = "timeId"

        fun newInstance(currentIntakeStatus: MedicationStatus, timeId: Long) =
            MedicationIntakeDialog().apply { arguments = bundleOf(ARG_STATUS to currentIntakeStatus.name, ARG_TIME_ID to timeId) }
    }
}
