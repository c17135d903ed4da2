/*
 * Recycler adapter that lists med record models, with an add footer while editing is enabled. It
 * passes itself as callbacks to each holder and forwards every event to the callbacks given at
 * construction. The footer shows the add title for the current record type, which setRecordType
 * replaces.
 */
package medrecord.ui

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import me.ondoc.data.models.MedRecordType
import me.ondoc.data.models.local.LocalGarneZoRecordModel
import recycler.BaseRecyclerAdapter

class MedRecordAdapter(
    context: Context,
    callbacks: MedRecordCallbacks,
    private val editing: Boolean,
) : BaseRecyclerAdapter<LocalGarneZoRecordModel, Long>(context, callbacks), MedRecordCallbacks {

    override val itemIdSelector: (LocalGarneZoRecordModel) -> Long = { it.id }

    /**
     * This flag only controls the footer; the record row layout follows the constructor's editing
     * flag.
     */
    var editingEnabled: Boolean = editing
    private var recordType: MedRecordType = MedRecordType.TREATMENT_PLAN

    /**
     * Casts the base adapter's callbacks back. When they are null, every forwarded event is
     * dropped.
     */
    val medRecordCallbacks: MedRecordCallbacks?
        get() = super.callbacks as MedRecordCallbacks?

    override fun hasFooter(): Boolean {
        return editingEnabled
    }

    override fun onAddRequested() {
        medRecordCallbacks?.onAddRequested()
    }

    override fun onRecordDeleteRequested(model: LocalGarneZoRecordModel) {
        medRecordCallbacks?.onRecordDeleteRequested(model)
    }

    override fun onRecordClicked(
        medicalDataId: Long,
        recordId: Long,
        medRecordType: MedRecordType
    ) {
        medRecordCallbacks?.onRecordClicked(medicalDataId, recordId, medRecordType)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // view type of the add item
            -2 -> AddIndicatorViewHolder.Factory.create(inflater, parent)
            else -> MedRecordViewHolder.Factory.create(inflater, parent, isEditing = editing)
        }
    }

    /**
     * The footer binds with the stored record type; record rows bind the item at the given
     * position.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is AddIndicatorViewHolder -> holder.bind(recordType, this)
            is MedRecordViewHolder -> holder.bind(getItem(position), this)
        }
    }

    fun setRecordType(medRecordType: MedRecordType) {
        this.recordType = medRecordType
        // Rebinds every row so the footer picks up the new type's title.
        notifyDataSetChanged()
    }
}
