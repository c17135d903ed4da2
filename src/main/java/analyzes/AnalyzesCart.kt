package analyzes

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import model.AnalysisResponse

/**
 * The analyses the patient put in the cart, kept while the app runs: the showcase adds and
 * removes them, the checkout orders them. Its total is the range from the sum of the lowest
 * prices to the sum of the highest.
 */
class AnalyzesCart {
    private val items = MutableStateFlow<List<AnalysisResponse>>(emptyList())
    val analyses: StateFlow<List<AnalysisResponse>> = items

    fun add(analysis: AnalysisResponse) {
        // An analysis is in the cart once; one that can't be ordered never goes in.
        if (analysis.available && items.value.none { it.id == analysis.id }) items.value += analysis
    }

    fun remove(analysisId: Long) {
        items.value = items.value.filter { it.id != analysisId }
    }

    fun clear() {
        items.value = emptyList()
    }

    fun ids(): Set<Long> = items.value.map { it.id }.toSet()

    fun totalFrom(): Double = items.value.sumOf { it.priceFrom }

    fun totalTo(): Double = items.value.sumOf { it.priceTo }
}
