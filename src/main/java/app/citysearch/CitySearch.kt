package app.citysearch

/** The city search presenter, imported here under this package. */
typealias CitySearch<V> = citysearch.CityLocationPresenter<V>

/** A list whose rows depend on the picked city. */
interface CitySearchView {
    fun onCityChanged(cityId: Long)
}
