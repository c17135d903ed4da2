package app.monitoring.indicators

import app.fragment.base.TextFragment
import app.strings.StringRes

class IndicatorsConfigurationScreen : TextFragment() {

    private val titleResId2 = StringRes.monitoring_title

    override fun getTitleResId() = titleResId2
    /**
     * Fixed text. The title comes from the monitoring string resource.
     */
    override val text: String = "Indicators Configuration"
}
