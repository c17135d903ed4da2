package app.monitoring.indicators

import app.fragment.base.TextFragment
import app.strings.StringRes

class IndicatorsConfigurationScreen : TextFragment() {

    private val titleResId2 = StringRes.monitoring_title

    override val titleResId = titleResId2
    /**
     * Fixed text. The title comes from the monitoring string resource.
     */
    override var text: String? = "Indicators Configuration"
}
