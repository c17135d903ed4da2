/*
 * Events a row of the indicator list can raise: add and delete requests must be handled, while the
 * per-field change hooks default to doing nothing.
 */
package analysis.indicators

import me.ondoc.data.models.local.LocalAnalysisIndicatorModel
import recycler.AdapterCallbacks

interface IndicatorEditCallbacks : AdapterCallbacks<Long> {

    fun onAddIndicator()

    fun onIndicatorEdited(model: LocalAnalysisIndicatorModel)

    fun onTitleChanged(title: String, position: Int) = Unit

    fun onValueChanged(value: String, position: Int) = Unit

    fun onNormalChanged(normal: String, position: Int) = Unit

    fun onUnitChanged(unit: String, position: Int) = Unit

    fun onCommentChanged(comment: String, position: Int) = Unit
}
