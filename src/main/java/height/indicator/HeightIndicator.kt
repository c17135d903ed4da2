/*
 * Gives the height indicator's text fragment a fixed, untranslated text.
 */
package height.indicator

import app.fragment.base.TextFragment

class HeightIndicator : TextFragment() {

    override var text: String? = "Height Indicator"

}
