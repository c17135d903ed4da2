package citysearch

import com.google.android.gms.maps.model.LatLng
import me.ondoc.data.models.CityModel
import mvp.ListView
import mvp.PresenterView
import search.SearchResultsView

/** A search presenter that also narrows by city: picked, searched for, or found at the device's place. */
interface CityLocationPresenter<V> : PresenterView<V> {
    fun onGetCity(latitude: Double, longitude: Double)

    fun onGoToCitySearch()

    fun onSearchCityChanged(city: Triple<Long, String, Int>, query: String)

    override fun getTag(): String = javaClass.name
}

/** A search screen with a city field and a button that finds the city at the device's place. */
interface CitySearchFragmentView {
    fun disconnectGoogleApi()

    fun openCitySearch()

    fun setCityName(city: Pair<Long, String>)

    fun setSearchContainerVisible(isShow: Boolean)

    /** The city at [coords], or null where the server knows none. */
    fun onCityLocationChanged(city: CityModel?, coords: LatLng)
}

/** What a list narrowed by city tells its presenter. */
interface CitySearchListener {
    fun onSearchCityChanged(city: Triple<Long, String, *>, query: String)

    fun onGoToCitySearch()
}

/** A list of [T] narrowed by city. */
interface CitySearchListView<T> : ListView<T>, SearchResultsView<T>, CitySearchFragmentView, app.citysearch.CitySearchView
