/*
 * Supplies the pressure indicator screen with a fixed text through TextFragment's overridable text
 * property.
 */
package me.ondoc.patient.ui.screens.monitoring.indicators.pressure

import app.fragment.base.TextFragment

class PressureIndicator : TextFragment() {

    override var text: String? = "Pressure Indicator"

}
