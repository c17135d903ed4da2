/*
 * Shows a one-line header title, taking its text from either a resource id or a plain string.
 */
package app.ui.viewholders

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import binding.ViewFinder
import extensions.setupStyle
import headers.LayoutRes
import me.ondoc.patient.data.models.vm.HeaderListViewModel

class HeaderViewHolder(root: View) : RecyclerView.ViewHolder(root) {

    companion object {
        fun create(inflater: LayoutInflater, parent: ViewGroup): HeaderViewHolder = HeaderViewHolder(
            inflater.inflate(LayoutRes.item_header_small, parent, false)
        )
    }

    private val titleBinding = ViewFinder.bindView<TextView>(this, android.R.id.text1)

    private val title by titleBinding

    init {
        // Styling runs once per holder when it is created, not on each bind.
        title.setupStyle()
    }

    @SuppressLint("SetTextI18n")
    fun bind(model: HeaderListViewModel) {
        // A titleRes other than -1 wins even when title is also set; otherwise a null or empty
        // title clears the label, so a recycled view never keeps the previous header's text.
        when {
            model.titleRes != -1 -> this.title.setText(model.titleRes)
            model.title.isNullOrEmpty() -> this.title.text = ""
            else -> this.title.text = model.title
        }
    }
}
