/*
 * Receives the indicator list of one analysis for display.
 */
package app.garnezo.analysis

import me.ondoc.data.models.AnalysisIndicatorDetailsModel
import presentation.ViewState

interface AnalysisIndicatorsView : ViewState {
    fun showIndicators(items: List<AnalysisIndicatorDetailsModel>)
}
