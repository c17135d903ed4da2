/*
 * A TextFragment whose text starts as the fixed label below and can be reassigned.
 */
package cholesterol.indicator

import app.fragment.base.TextFragment

class CholesterolIndicator : TextFragment() {

    override var text: String? = "Cholesterol Indicator"

}
