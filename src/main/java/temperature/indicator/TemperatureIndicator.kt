/*
 * A text fragment whose text starts as the fixed "Temperature Indicator".
 */
package temperature.indicator

import app.fragment.base.TextFragment

class TemperatureIndicator : TextFragment() {

    override var text: String? = "Temperature Indicator"

}
