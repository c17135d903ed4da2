package app.list.items

import me.ondoc.patient.core.ui.vm.ListItem
import orders.OrderAnalysis

/** A row of an order's details: an analysis, or how to prepare for it. */
sealed class AnalysisListItem : ListItem() {
    abstract val data: OrderAnalysis

    data class AnalysisItem(override val data: OrderAnalysis) : AnalysisListItem() {
        override val id: String get() = "analysis:${data.info.id}"
    }

    data class PreparationItem(override val data: OrderAnalysis) : AnalysisListItem() {
        override val id: String get() = "preparation:${data.info.id}"
    }
}
