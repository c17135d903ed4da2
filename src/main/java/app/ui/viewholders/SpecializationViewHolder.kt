/*
 * Shows one specialization name on a single line and, on tap, hands the bound model to the
 * callbacks after converting it with toTriple. bind stores the model and callbacks, and the
 * listener set in init reads them at tap time.
 */
package app.ui.viewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import binding.ViewFinder
import xf0.LayoutRes as LayoutIds
import me.ondoc.patient.data.models.vm.SpecializationViewModel
import me.ondoc.patient.data.models.vm.toTriple

class SpecializationViewHolder(root: View) : RecyclerView.ViewHolder(root) {

    companion object {
        fun create(inflater: LayoutInflater, parent: ViewGroup): SpecializationViewHolder = SpecializationViewHolder(
            inflater.inflate(LayoutIds.item_single_line, parent, false)
        )

        private fun handleClick(holder: SpecializationViewHolder, view: View) {
            // A tap before the first bind stops here, because no model is stored yet.
            val specialization = holder.specialization ?: return
            // The conversion happens at tap time, using the model stored by the latest bind.
            holder.callbacks?.onSpecializationSelected(specialization.toTriple())
        }
    }

    private val textLabelBinding = ViewFinder.bindView<TextView>(this, android.R.id.text1)

    private var specialization: SpecializationViewModel? = null
    private var callbacks: SpecializationCallbacks? = null

    private val clickListener = View.OnClickListener { view -> handleClick(this, view) }

    private val textLabel by textLabelBinding

    init {
        itemView.setOnClickListener(clickListener)
    }

    fun bind(model: SpecializationViewModel, callbacks: SpecializationCallbacks) {
        this.specialization = model
        this.callbacks = callbacks

        this.textLabel.text = model.name
    }
}
