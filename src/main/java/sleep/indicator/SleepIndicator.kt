/*
 * A TextFragment whose text starts as the fixed label "Sleep Indicator".
 */
package sleep.indicator

import app.fragment.base.TextFragment

class SleepIndicator : TextFragment() {

    override var text: String? = "Sleep Indicator"

}
