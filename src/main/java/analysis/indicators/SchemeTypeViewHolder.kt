/*
 * Row holder that shows a scheme type's name and reports a tap anywhere on the row, together with
 * the bound model, to SchemeTypeCallbacks. Taps do nothing until bind has run.
 */
package analysis.indicators

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import binding.ViewFinder
import me.ondoc.data.models.AnalysisSchemeTypeModel
import resources.LayoutIds
import resources.ResourceIds
import extensions.setupStyle

class SchemeTypeViewHolder(root: View) : RecyclerView.ViewHolder(root) {

    private val clickListener = View.OnClickListener { onItemClick(it) }

    private var model: AnalysisSchemeTypeModel? = null

    private var callbacks: SchemeTypeCallbacks? = null

    private val titleView: TextView by ViewFinder.bindView(this, ResourceIds.iast_tv_title)

    init {
        root.setOnClickListener(clickListener)
        titleView.setupStyle()
    }

    private fun onItemClick(view: View) {
        // Taps before the first bind find no model and are ignored.
        val model = model ?: return
        callbacks?.onItemSelected(model)
    }

    private fun setTitle(title: String?) {
        // A null name is shown as empty text.
        titleView.text = title ?: ""
    }

    /**
     * Each bind replaces both the model and the callbacks, so a recycled holder reports the item
     * it now shows.
     */
    fun bind(model: AnalysisSchemeTypeModel, callbacks: SchemeTypeCallbacks) {
        this.model = model
        this.callbacks = callbacks

        setTitle(model.name)
    }

    companion object {
        fun create(inflater: LayoutInflater, parent: ViewGroup): SchemeTypeViewHolder {
            val root = inflater.inflate(LayoutIds.item_analysis_scheme_type, parent, false)
            return SchemeTypeViewHolder(root)
        }
    }

}
