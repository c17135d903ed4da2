/*
 * Binds prescription models to MedicinePrescriptionViewHolder rows, and creates the completed kind
 * of holder when completed is set. In the active list, each row is told whether its prescription's
 * patientId equals the current user's id, and that flag is what lets only the patient's own rows
 * take new intakes. Completed rows get no flag. Row ids are the models' ids.
 */
package medication.ui

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import me.ondoc.patient.data.models.vm.MedicinePrescriptionListViewModel
import recycler.BaseRecyclerAdapter
import session.UserIdProvider

/** The prescriptions' rows (the archive's when [completed]); only the patient's own prescriptions take new intakes. */
class MedicinePrescriptionAdapter(
    private val userIdProvider: UserIdProvider,
    context: Context,
    private val medicationCallbacks: MedicationCallbacks,
    private val completed: Boolean = false,
) : BaseRecyclerAdapter<MedicinePrescriptionListViewModel, MedicinePrescriptionListViewModel>(context, null) {

    override val itemIdSelector: (MedicinePrescriptionListViewModel) -> Long = { it.id }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (completed) MedicinePrescriptionViewHolder.createCompleted(inflater, parent) else MedicinePrescriptionViewHolder.create(inflater, parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val model = getItem(position)
        // Checks the same flag as onCreateViewHolder, so each holder is bound in the mode it was
        // created for.
        if (completed) {
            (holder as MedicinePrescriptionViewHolder).bind(model, medicationCallbacks)
        } else {
            (holder as MedicinePrescriptionViewHolder).bind(model, medicationCallbacks, model.patientId == userIdProvider.currentUserId())
        }
    }
}
