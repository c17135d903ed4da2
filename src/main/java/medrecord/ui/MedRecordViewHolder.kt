/*
 * View holder for one med record row, using an editable or a read-only layout chosen at creation.
 * Bind stores the model and callbacks and sets the title. Clicks go to handlers in the companion,
 * which read the holder's current model and callbacks, so a click before bind does nothing.
 */
package medrecord.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.Destroyable2
import me.ondoc.data.models.MedRecordType
import me.ondoc.data.models.local.LocalGarneZoRecordModel
import me.ondoc.patient.data.models.getUiTitle
import uikit.R
import bindings.bindOptionalView
import bindings.bindView
import extensions.context
import viewext.setVisible

class MedRecordViewHolder(
    root: View,
    private val editing: Boolean,
) : RecyclerView.ViewHolder(root), Destroyable2 {

    companion object Factory {

        fun create(inflater: LayoutInflater, parent: ViewGroup, isEditing: Boolean): RecyclerView.ViewHolder {
            val layout = if (isEditing) R.layout.item_med_record_connection else R.layout.item_med_record_connection_view
            val root = inflater.inflate(layout, parent, false)
            return MedRecordViewHolder(root, isEditing)
        }

        /**
         * A row click is reported only for a model with a non-empty type, which is converted from
         * its server form into a MedRecordType.
         */
        private fun onItemClicked(holder: MedRecordViewHolder, view: View) {
            val model = holder.model ?: return

            if (!model.type.isNullOrEmpty()) {
                holder.callbacks?.onRecordClicked(
                    medicalDataId = model.medicalDataId,
                    recordId = model.id,
                    medRecordType = MedRecordType.fromServerType(model.type),
                )
            }
        }

        private fun onDeleteClicked(holder: MedRecordViewHolder, view: View) {
            val model = holder.model ?: return
            holder.callbacks?.onRecordDeleteRequested(model)
        }
    }

    /**
     * Each listener is created once per holder and captures it, so it always reads the model bound
     * most recently.
     */
    private val itemClickListener = View.OnClickListener { view -> onItemClicked(this, view) }
    private val deleteClickListener = View.OnClickListener { view -> onDeleteClicked(this, view) }

    private val titleLabel: TextView by bindView(id = R.id.imrc_tv_title)
    /**
     * Optional because the inflated layout may not contain a delete view; calls on it are skipped
     * when it is null.
     */
    private val deleteButton: View? by bindOptionalView(id = R.id.imrc_iv_delete)

    var callbacks: MedRecordCallbacks? = null
        private set

    var model: LocalGarneZoRecordModel? = null
        set(value) {
            field = value
        }

    init {
        // In editing mode only the delete button reacts to clicks; the row itself gets a click
        // listener only when not editing.
        if (editing) {
            deleteButton?.setOnClickListener(deleteClickListener)
        } else {
            itemView.setOnClickListener(itemClickListener)
        }
    }

    override fun destroy() {
        callbacks = null
    }

    fun bind(model: LocalGarneZoRecordModel, callbacks: MedRecordCallbacks) {

        this.model = model
        this.callbacks = callbacks

        titleLabel.text = model.getUiTitle(context)
        deleteButton?.setVisible(editing)
    }
}
