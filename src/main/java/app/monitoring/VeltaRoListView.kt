package app.monitoring

import presentation.ViewState

interface VeltaRoListView : ViewState {

    /**
     * Receives indicator keys in their display order.
     */
    fun showIndicators(indicators: List<String>)
}
