/*
 * Builds the list of active indicator keys from two comma-separated strings in key-value storage,
 * using the defaults when a key is absent. Default indicators not yet in the stored order are
 * appended to both stored lists and written back, so each new default is added once.
 * updateIndicators pushes the result to the view only when it differs from the last list shown.
 */
package app.monitoring

import delegates.ownerIdDelegate
import mvp.getView
import persistence.KeyValueStorage
import mvp.BasePresenter
import session.UserIdProvider

class VeltaRoListPresenterImpl<View : VeltaRoListView> constructor(
    private val chest: KeyValueStorage,
    private val userLoggedIdProvider: UserIdProvider
) : BasePresenter<View>(), VeltaRoListPresenter<View> {

    private val ownerUsedId by ownerIdDelegate(chest)
    /**
     * Starts empty, so an empty first load never reaches the view.
     */
    private var indicators: List<String> = emptyList()

    fun updateIndicators() {
        val newIndicators = loadIndicators()
        // List equality compares the elements in order, so the view is updated only on a real
        // change.
        if (indicators != newIndicators) {
            indicators = newIndicators
            getView()?.showIndicators(indicators)
        }
    }

    // Default indicators missing from the stored order are appended to both stored lists.
    fun loadIndicators(): List<String> {
        // A stored empty string splits into one empty element, not an empty list.
        val indicatorsOrder = chest.getString(INDICATORS_ORDER)
            ?.split(SEPARATOR)
            ?: VeltaRoDefaults.getIndicators()
        val activeIndicators = chest.getString(INDICATORS_ACTIVE)
            ?.split(SEPARATOR)
            ?: VeltaRoDefaults.getIndicators()

        // The result follows the active list, while the stored order only decides which defaults
        // count as new.
        val indicators = ArrayList(activeIndicators)

        // For example, if the stored order holds only the pressure key, the weight key is new. It
        // is then appended and saved, so the next load adds nothing.
        val newDefaultIndicators = VeltaRoDefaults.getIndicators().minus(indicatorsOrder)
        if (!newDefaultIndicators.isNullOrEmpty()) {
            val order = indicatorsOrder.toMutableList().apply {
                addAll(newDefaultIndicators)
            }
            chest.putString(INDICATORS_ORDER, order.joinToString(SEPARATOR))

            indicators.addAll(newDefaultIndicators)
            chest.putString(INDICATORS_ACTIVE, indicators.joinToString(SEPARATOR))
        }
        return indicators
    }

    companion object {

        private const val SEPARATOR = ","
        private const val INDICATORS_ORDER = "monitored_indicators::::extra::indicators_order"
        private const val INDICATORS_ACTIVE = "monitored_indicators::::extra::indicators_active"
    }
}
