/*
 * Holds the parts of a prescription's details screen: the listener interfaces, three dialogs, the
 * row holder for one intake, and a page fragment with its presenter that lists a day's intakes.
 * The dialogs reach the screen only by casting their parentFragment to a listener, and the holder
 * calls the listener it is bound with. MedicationListFragment hands its state to
 * MedicationListPresenter, which maps each medication of the loaded prescription to a row model
 * carrying that state.
 */
package medicine.details

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.android.ext.floatToString
import app.medication.BaseMedicinePrescriptionPresenter
import app.medication.MedicationTimeView
import app.medication.MedicineCallbacks
import common.StringRes
import me.ondoc.data.models.MedicinePrescriptionModel
import me.ondoc.patient.data.models.MedicamentReactionType
import me.ondoc.patient.data.models.MedicationIntakeState
import me.ondoc.patient.data.models.MedicationStatus
import me.ondoc.patient.data.models.getListBackgroundRes
import me.ondoc.patient.data.models.vm.MedicationTimeViewModel
import org.koin.android.ext.android.get
import user.UserIdProvider

/** Answers the start and stop of a prescribed course. */
interface MedicationCourseListener {
    /**
     * true when the patient starts today, false for the planned start date.
     */
    fun onMedicationCourseStart(startToday: Boolean)
    fun onMedicationCourseStop()
}

/** The prescription's details screen as its model's holder. */
interface MedicineDetailsHost {
    fun onModelChanged(model: Any?)
    fun updateModel(model: Long)
}

/** An intake's row was tapped: its day's list, status and id. */
interface MedicineIntakeStateListener : recycler.AdapterCallbacks<Long> {
    fun onIntakeStateChanged(intakeState: MedicationIntakeState, medicationStatus: MedicationStatus, timeId: Long)
}

/** Asks how the medicine works for the patient. */
class ReactionOnMedicamentDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The labels follow the enum's declaration order, and which indexes back into the same
        // array.
        val reactions = MedicamentReactionType.values()
        return AlertDialog.Builder(requireContext())
            .setTitle(StringRes.medicine_reaction_title)
            .setItems(reactions.map { getString(it.typeLabel) }.toTypedArray()) { _, which ->
                (parentFragment as? MedicineCallbacks)?.let {
                    // Both callbacks get the same reaction, in this order; a parent that is not
                    // MedicineCallbacks gets neither.
                    it.onReactionSelected(reactions[which])
                    it.onReactionChanged(reactions[which])
                }
            }
            .create()
    }
}

/** Starts a prescribed course today or from its own start date. */
class StartCourseDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The parent is looked up once; if it isn't a MedicationCourseListener, both buttons only
        // close the dialog.
        val listener = parentFragment as? MedicationCourseListener
        return AlertDialog.Builder(requireContext())
            .setTitle(StringRes.medicine_start_course)
            .setPositiveButton(StringRes.medicine_start_today) { _, _ -> listener?.onMedicationCourseStart(true) }
            .setNegativeButton(StringRes.medicine_start_planned) { _, _ -> listener?.onMedicationCourseStart(false) }
            .create()
    }
}

/** Asks before a course is stopped (the details' archive action). */
class PaymentMethodsBlockHolder : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage(StringRes.medicine_stop_course_question)
            .setPositiveButton(StringRes.medicine_stop_course) { _, _ ->
                (parentFragment as? MedicationCourseListener)?.onMedicationCourseStop()
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
}

/** An intake's row: its time and dose on its status' background; a tap reports it. */
internal class MedicationTimeViewHolder(private val label: TextView) : RecyclerView.ViewHolder(label) {

    fun bind(item: MedicationTimeViewModel, listener: MedicineIntakeStateListener) {
        // The label reads as the time, two spaces, the dose through floatToString, and the unit's
        // label from resources.
        label.text = "${item.time}  ${item.dose.floatToString()} ${label.context.getString(item.unit.unitLabel)}"
        label.setBackgroundResource(getListBackgroundRes(item.status))
        // The tap reports the state, status and id captured at bind time, so rebinding the row is
        // what updates them.
        label.setOnClickListener { listener.onIntakeStateChanged(item.state, item.status, item.id) }
    }

    companion object {
        fun create(context: Context, parent: ViewGroup) = MedicationTimeViewHolder(TextView(context).apply {
            // Converts 12dp to pixels; at density 3 this is 36px on each side.
            val padding = (12 * resources.displayMetrics.density).toInt()
            setPadding(padding, padding, padding, padding)
        })
    }
}

/** A day's intakes of a prescription (its "extra::medicine_id"): today's, or the planned ones. */
internal class MedicationListFragment : BaseMedicationListFragment<MedicationListPresenter>() {

    override lateinit var presenter: MedicationListPresenter

    override fun setAddEnabled(canAdd: Boolean) {
        // Does nothing when the view isn't created or has no plus icon.
        view?.findViewById<android.view.View>(ui.ResourceIds.ftm_iv_plus)?.visibility =
            if (canAdd) android.view.View.VISIBLE else android.view.View.GONE
    }

    override fun initPresenter() {
        // The state must be in the arguments, or "!!" fails, so the fragment has to come from
        // create.
        presenter = MedicationListPresenter(get(), MedicationIntakeState.valueOf(requireArguments().getString(ARG_STATE)!!))
    }

    companion object {
        private const val ARG_STATE = "extra::intake_state"

        fun create(medicineId: Long, state: MedicationIntakeState) = MedicationListFragment().apply {
            // The state is stored by name, and initPresenter reads it back with valueOf.
            arguments = bundleOf("extra::medicine_id" to medicineId, ARG_STATE to state.name)
        }
    }
}

/** The prescription's intakes for the list of [state]; the next one waiting names the period. */
internal class MedicationListPresenter(
    userLoggedIdProvider: UserIdProvider,
    private val state: MedicationIntakeState,
) : BaseMedicinePrescriptionPresenter<MedicationTimeView>(userLoggedIdProvider) {

    override fun onPrescriptionLoaded(medication: MedicinePrescriptionModel) {
        // The first waiting intake in list order is the next one.
        val next = medication.medications.firstOrNull { it.status == MedicationStatus.WAITS }
        when {
            // An empty list wins first; otherwise a waiting intake labels the period, and if none
            // waits, the count of all intakes is shown.
            medication.medications.isEmpty() -> view?.showEmptyState()
            next != null -> view?.setPeriodLabel(next.time, isNextPeriod = true)
            else -> view?.showIntakeCount(medication.medications.size, "")
        }
    }

    override fun mapToTimeViewModels(model: MedicinePrescriptionModel): List<MedicationTimeViewModel> =
        model.medications.map { MedicationTimeViewModel(it, model.unit, state) }
}
