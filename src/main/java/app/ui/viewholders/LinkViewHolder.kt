/*
 * Shows a link row with a title and an optional description and reports taps by link id. bind
 * saves the id and callbacks, and the click listener set in init reads them when the row is
 * tapped. destroy drops both the callbacks and the listener.
 */
package app.ui.viewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.Destroyable
import binding.ViewFinder
import viewext.setTextOrHide
import extensions.setupStyle
import me.ondoc.data.models.LinkModel
import records.LayoutIds

class LinkViewHolder(root: View) : RecyclerView.ViewHolder(root), Destroyable {

    companion object {
        fun create(inflater: LayoutInflater, parent: ViewGroup): LinkViewHolder = LinkViewHolder(
            inflater.inflate(LayoutIds.item_link, parent, false)
        )

        private fun handleClick(holder: LinkViewHolder, view: View) {
            // Nothing is sent before the first bind or after destroy, since callbacks are null
            // then.
            holder.callbacks?.onLinkClick(holder.linkId)
        }
    }

    private val titleLabelBinding = ViewFinder.bindView<TextView>(this, android.R.id.text1)
    private val detailsLabelBinding = ViewFinder.bindView<TextView>(this, android.R.id.text2)

    private var linkId = -1L
    private var callbacks: LinkCallbacks? = null

    private val clickListener = View.OnClickListener { view -> handleClick(this, view) }

    private val titleLabel by titleLabelBinding
    private val detailsLabel by detailsLabelBinding

    init {
        // Set once here, the listener serves every later bind of a recycled holder.
        itemView.setOnClickListener(clickListener)

        titleLabel.setupStyle()
        detailsLabel.setupStyle()
    }

    fun bind(model: LinkModel, callbacks: LinkCallbacks) {
        this.linkId = model.id
        this.callbacks = callbacks

        // With no title, the URL is shown instead.
        titleLabel.text = model.title ?: model.url
        detailsLabel.setTextOrHide(model.description)
    }

    override fun destroy() {
        this.callbacks = null
        this.itemView.setOnClickListener(null)
    }
}
