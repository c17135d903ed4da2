/*
 * Shows a fixed text page under the monitoring title for indicator configuration.
 */
package app.monitoring.indicators

import app.fragment.base.TextFragment
import app.strings.StringRes

class IndicatorsConfigurationScreen : TextFragment() {

    override val titleResId = StringRes.monitoring_title
    override var text: String? = "Indicators Configuration"
}
