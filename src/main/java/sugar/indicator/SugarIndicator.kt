/*
 * Overrides the inherited text property with the fixed label Sugar Indicator.
 */
package sugar.indicator

import app.fragment.base.TextFragment

class SugarIndicator : TextFragment() {

    override var text: String? = "Sugar Indicator"

}
