package me.ondoc.patient.ui.screens.monitoring.indicators.weight

import app.fragment.base.TextFragment

/**
 * Shows only a fixed title string, with no other content.
 */
class WeightIndicator : TextFragment() {

    override var text: String? = "Weight Indicator"

}
