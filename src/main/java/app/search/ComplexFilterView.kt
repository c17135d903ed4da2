/*
 * Screen side of a detailed search filter: it shows a given filter, switches chat, adults, home
 * call and city sections on or off, and shows city, subway, nearby and age choices.
 */
package app.search

import me.ondoc.data.models.filters.SearchFilterModel
import presentation.ViewState

interface ComplexFilterView<Filter : SearchFilterModel> : ViewState {

	fun showFilterState(filter: Filter)
	fun setChatVisible(show: Boolean)
	fun setAdultsVisible(show: Boolean)
	fun setHomeCallVisible(show: Boolean)
	fun showCityAndSubways(cityId: Long, subways: List<Pair<Long, String>>)
	fun setCityVisible(show: Boolean)
	fun showCityName(name: String)
	fun showSubways(subways: List<String>)
	fun showNearby(isNearby: Boolean)
	fun showNothing()
	fun showAgeFilter(withAdults: Boolean, age: Int?)
	fun resetFilters()
}
