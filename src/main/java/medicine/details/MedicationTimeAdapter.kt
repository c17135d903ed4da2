/*
 * RecyclerView adapter for intake-time rows that also serves as their intake-state listener. Each
 * row is bound with the adapter itself, and the adapter forwards every change to the listener
 * passed to its constructor.
 */
package medicine.details

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import me.ondoc.patient.data.models.MedicationIntakeState
import me.ondoc.patient.data.models.MedicationStatus
import me.ondoc.patient.data.models.vm.MedicationTimeViewModel
import recycler.BaseRecyclerAdapter

internal class MedicationTimeAdapter(
    context: Context,
    callbacks: MedicineIntakeStateListener
) : BaseRecyclerAdapter<MedicationTimeViewModel, Long>(context, callbacks), MedicineIntakeStateListener {
    init {
        setHasStableIds(false)
    }

    override val itemIdSelector: (MedicationTimeViewModel) -> Long = {
        it.id
    }

    /**
     * Cast from the base class's callbacks; when that is null, each forwarded change does nothing
     * and returns Unit.
     */
    private val stateListener: MedicineIntakeStateListener?
        get() = super.callbacks as MedicineIntakeStateListener?

    override fun onIntakeStateChanged(
        intakeState: MedicationIntakeState,
        medicationStatus: MedicationStatus,
        timeId: Long
    ) = stateListener?.onIntakeStateChanged(intakeState, medicationStatus, timeId) ?: Unit

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        (holder as MedicationTimeViewHolder).bind(item, this)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        MedicationTimeViewHolder.create(context, parent)
}
