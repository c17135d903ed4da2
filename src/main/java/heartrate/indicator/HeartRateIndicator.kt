/*
 * Gives the heart rate indicator's text fragment a fixed, untranslated text.
 */
package heartrate.indicator

import app.fragment.base.TextFragment

class HeartRateIndicator : TextFragment() {

    override var text: String? = "Heart Rate Indicator"

}
