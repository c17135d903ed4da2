/*
 * Turns the server's showcase analyses into list rows. Each becomes either an available row, with
 * its prices, whether it is in the cart and whether it is the first available, or an unavailable
 * row with a status. Both kinds share id, title, subtitle, type and deadline, and their list id is
 * the analysis id as text.
 */
package analyzes

import clinic.ClinicSelectionState.Item.Status
import me.ondoc.patient.core.ui.vm.ListItem
import model.AnalysisResponse
import types.AnalysisType

/** A showcase row: an analysis that can go in the cart, or one that can't be ordered now. */
sealed class AnalysisUiModel : ListItem() {
    abstract val analysisId: Long
    abstract val title: String
    abstract val subtitle: String
    abstract val type: AnalysisType
    abstract val deadlineHours: Double?
    override val id: String get() = analysisId.toString()

    data class Available(
        override val analysisId: Long,
        override val title: String,
        override val subtitle: String,
        override val type: AnalysisType,
        override val deadlineHours: Double?,
        val priceFrom: Double,
        val priceTo: Double,
        val isInCart: Boolean,
        val isFirst: Boolean,
        val isAtHome: Boolean,
    ) : AnalysisUiModel()

    data class Unavailable(
        override val analysisId: Long,
        override val title: String,
        override val subtitle: String,
        override val type: AnalysisType,
        override val deadlineHours: Double?,
        val status: Status,
    ) : AnalysisUiModel()
}

/** The server's analyses as rows: the first available one draws the divider above it. */
fun List<AnalysisResponse>.toUiModels(cart: Set<Long>): List<AnalysisUiModel> {
    // This is the first available analysis in list order. It is compared by reference below, so
    // only this one object is marked first, even if another has equal fields.
    val firstAvailable = firstOrNull { it.available }
    return map {
        // A complex analysis maps to Complex, and any other to SingleResearch.
        val type = if (it.complex) AnalysisType.Complex else AnalysisType.SingleResearch
        if (it.available) {
            AnalysisUiModel.Available(it.id, it.title, it.subtitle, type, it.deadlineHours, it.priceFrom, it.priceTo,
                isInCart = it.id in cart, isFirst = it === firstAvailable, isAtHome = it.atHome)
        } else {
            // Every unavailable row gets Status.Unavailable.
            AnalysisUiModel.Unavailable(it.id, it.title, it.subtitle, type, it.deadlineHours, Status.Unavailable)
        }
    }
}
