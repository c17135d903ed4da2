/*
 * Fills one analysis card from an AnalysisItem: its title, a single-or-complex label, an optional
 * duration and an optional time window. It also wires a click that reports the analysis id and its
 * complex flag, together with the shared element for the screen transition.
 */
package app.list.adapter

import android.annotation.SuppressLint
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.analysis.formatDuration
import app.navigation2.SharedElement
import app.navigation.ui.setListItemTransition
import app.list.items.AnalysisListItem
import app.text.appendIfMissing
import app.functions.ViewBinder
import app.common.StringRes
import me.ondoc.patient.features.analyzes.databinding.ItemAnalysisBinding

internal class AnalysisViewHolder(
    private val analysisClicked: ViewBinder<Long, Boolean, SharedElement, Unit>,
    private val binding: ItemAnalysisBinding
) : RecyclerView.ViewHolder(binding.root) {

    @SuppressLint("SetTextI18n")
    fun bind(analysis: AnalysisListItem.AnalysisItem) {
        with(binding) {
            root.setListItemTransition(this@AnalysisViewHolder, analysis) { sharedElement ->
                analysisClicked(analysis.data.info.id, analysis.data.info.isComplex, sharedElement)
            }
            val info = analysis.data.info
            tvAnalysisName.text = info.title
            tvAnalysisType.text = when {
                info.isComplex -> root.context.getString(StringRes.analyzes_showcase_type_complex)
                else -> root.context.getString(StringRes.analyzes_showcase_type_single)
            }

            tvAnalysisDescription.text = info.description
            val minutes = info.durationMinutes
            // Holders are reused, so every branch sets visibility both ways rather than keeping
            // the last item's state.
            if (minutes != null) {
                tvAnalysisDuration.text = formatDuration(minutes.toInt(), root.context)
                layoutDuration.isVisible = true
            } else {
                layoutDuration.isVisible = false
            }

            val startTime = analysis.data.startTime
            val endTime = analysis.data.endTime
            // The window shows only when both bounds exist; if either is null, the no-appointment
            // text shows instead.
            if (startTime != null && endTime != null) {
                tvAnalysisTimeText.isVisible = true
                // Each bound goes through appendIfMissing(":00") before the two are joined as
                // "start - end".
                val timeStart = startTime.appendIfMissing(":00")
                val timeEnd = endTime.appendIfMissing(":00")
                tvAnalysisTimeText.text = "$timeStart - $timeEnd"
                tvAnalysisTimeNoAppointment.isVisible = false
            } else {
                tvAnalysisTimeText.isVisible = false
                tvAnalysisTimeNoAppointment.isVisible = true
            }
        }
    }
}
