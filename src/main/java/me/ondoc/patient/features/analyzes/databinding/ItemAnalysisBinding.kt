/*
 * View binding for an analysis list item. inflate builds item_analysis, optionally against a
 * parent, and bind looks up each child view by its id and keeps it as a field.
 */
package me.ondoc.patient.features.analyzes.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding

/** View binding of layout/item_analysis. */
class ItemAnalysisBinding private constructor(
    private val rootView: View,
    val tvAnalysisName: TextView,
    val tvAnalysisType: TextView,
    val tvAnalysisDescription: TextView,
    val layoutDuration: LinearLayout,
    val tvAnalysisDuration: TextView,
    val tvAnalysisTimeText: TextView,
    val tvAnalysisTimeNoAppointment: TextView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * By default the view is inflated detached. With a parent and false, the parent only
         * supplies layout params, which RecyclerView rows need.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): ItemAnalysisBinding =
            bind(inflater.inflate(R.layout.item_analysis, parent, attachToParent))

        /**
         * The root stays a plain View, so any root type works here, but a missing child id throws
         * from requireViewById.
         */
        fun bind(view: View) = ItemAnalysisBinding(
            view,
            ViewCompat.requireViewById(view, R.id.tvAnalysisName),
            ViewCompat.requireViewById(view, R.id.tvAnalysisType),
            ViewCompat.requireViewById(view, R.id.tvAnalysisDescription),
            ViewCompat.requireViewById(view, R.id.layoutDuration),
            ViewCompat.requireViewById(view, R.id.tvAnalysisDuration),
            ViewCompat.requireViewById(view, R.id.tvAnalysisTimeText),
            ViewCompat.requireViewById(view, R.id.tvAnalysisTimeNoAppointment),
        )
    }
}
