/*
 * Turns a quick filter tag and its selection into a one-key filter diff for home call, nearby or
 * round the clock; any other tag gives an empty map and a warning.
 */
package app.search

import logging.Loggable
import logging.Logger
import logging.warn

object QuickFilterMapper : Loggable {

	@JvmStatic
	fun buildQuickFilterState(quickFilterTag: String, isSelected: Boolean): HashMap<String, Any> {
		return when (quickFilterTag) {
			SEARCH_FILTER_TAG_HOME_CALL -> HashMap<String, Any>().putHomeCall(isSelected)
			SEARCH_FILTER_TAG_NEARBY -> HashMap<String, Any>().putNearby(isSelected)
			SEARCH_FILTER_TAG_ROUND_THE_CLOCK -> HashMap<String, Any>().putRoundTheClock(isSelected)
			else -> {
				if (logEnabled) Logger.warn(loggerTag, "Unknown filter tag: $quickFilterTag")
				HashMap()
			}
		}
	}

	override val logEnabled: Boolean = true
}
