/*
 * Groups four delegates, each handling one part of the clinic search screen: clinic search and
 * list loading, starting a clinic chat, finding a city from coordinates, and logout. Its overrides
 * only forward calls. loadData, onSearch, onSearchCityChanged and onGoToCitySearch go to the
 * search delegate, onGetCity goes to the city delegate, and performLogout goes to the logout
 * delegate. The fragment uses welsaVioDelegate and chatStarterDelegate directly for list data,
 * clinic selection and chat start.
 */
package app.chat.welsavio

import app.action.ActionProcessor
import app.action.ErrorInterceptor
import app.citysearch.CitySearch
import app.citysearch.CityDelegate
import app.clinic.view.ClinicChatStarterPresenterDelegate
import app.clinic.view.ClinicChatStarterView
import app.elreza.WelsaVioView
import app.clinicfinder.WelsaVioDelegate
import app.list.ListDelegate
import app.presenter.BasePresenter
import app.recycler.SelectionMode
import app.user.UserIdProvider
import auth.flow.LogoutPresenter
import me.ondoc.data.wrappers.ClinicModelWrapper
import usecases.UseCases as AppRouter

class WelsaVioPresenter(userLoggedIdProvider: UserIdProvider, usecases: AppRouter, processor: ActionProcessor) :
    BasePresenter<Any>(), CitySearch<Any>, ListDelegate<ClinicModelWrapper, Any> {
    val welsaVioDelegate: WelsaVioDelegate<WelsaVioView> =
        WelsaVioDelegate(usecases, processor)
    val chatStarterDelegate: ClinicChatStarterPresenterDelegate<ClinicChatStarterView> =
        ClinicChatStarterPresenterDelegate(userLoggedIdProvider, usecases, processor)
    val getCityDelegate: CityDelegate<Any> = CityDelegate(usecases, processor)

    /**
     * The selection mode is the search delegate's own, so the screen and its list agree on how
     * items are picked.
     */
    fun getSelectionMode(): SelectionMode {
        val welsaVioPresenterDelegate = welsaVioDelegate
        return welsaVioPresenterDelegate.selectionMode
    }

    val logoutDelegate: LogoutPresenter<Any> =
        LogoutPresenter(usecases, processor)


    override fun getTag(): String {
        // The getTag implementation from CitySearch is the one used.
        return super<CitySearch>.getTag()
    }

    override fun setErrorInterceptor(errorInterceptor: ErrorInterceptor) {}
    override fun loadData(withOffset: Boolean) {
        welsaVioDelegate.loadData(withOffset)
    }

    /**
     * Coordinates are passed on unchanged to the city delegate, which resolves the city.
     */
    override fun onGetCity(latitude: Double, longitude: Double) {
        getCityDelegate.onGetCity(latitude, longitude)
    }

    override fun onGoToCitySearch() {
        welsaVioDelegate.onGoToCitySearch()
    }

    override fun onSearch(query: String) {
        welsaVioDelegate.onSearch(query)
    }

    /**
     * The city triple and the current query go to the search delegate together, unchanged.
     */
    override fun onSearchCityChanged(city: Triple<Long, String, Int>, query: String) {
        welsaVioDelegate.onSearchCityChanged(city, query)
    }

    override fun performLogout() {
        logoutDelegate.onPerformLogout()
    }

}
