/*
 * Shows one recent search query as a single text line and passes its name to the callbacks when
 * the row is tapped. bind stores the model and callbacks, and the listener set in init reads them
 * at tap time.
 */
package app.ui.viewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import binding.ViewFinder
import xf0.LayoutRes as LayoutIds
import me.ondoc.patient.data.models.vm.RecentSearchViewModel

class RecentSearchViewHolder(root: View) : RecyclerView.ViewHolder(root) {

    companion object {
        fun create(inflater: LayoutInflater, parent: ViewGroup): RecentSearchViewHolder = RecentSearchViewHolder(
            inflater.inflate(LayoutIds.item_single_line, parent, false)
        )

        private fun handleClick(holder: RecentSearchViewHolder, view: View) {
            // Taps before the first bind return here, because no model is stored yet.
            val recentSearch = holder.recentSearch ?: return
            holder.callbacks?.onQuerySelected(recentSearch.name)
        }
    }

    private val textLabelBinding = ViewFinder.bindView<TextView>(this, android.R.id.text1)

    private var recentSearch: RecentSearchViewModel? = null
    private var callbacks: RecentSearchCallbacks? = null

    private val clickListener = View.OnClickListener { view -> handleClick(this, view) }

    private val textLabel by textLabelBinding

    init {
        itemView.setOnClickListener(clickListener)
    }

    fun bind(model: RecentSearchViewModel, callbacks: RecentSearchCallbacks) {
        // Keeping the whole model, not the label text, means a tap sends the name of the most
        // recently bound model.
        this.recentSearch = model
        this.callbacks = callbacks

        this.textLabel.text = model.name
    }
}
