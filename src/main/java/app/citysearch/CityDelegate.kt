package app.citysearch

import citysearch.CitySearchFragmentView
import com.google.android.gms.maps.model.LatLng
import me.ondoc.data.models.CityModel
import presentation.BasePresenter
import processing.ActionProcessor
import repository.AppRouter

/** Finds the city at the device's place on the server and hands it to the city search screen. */
class CityDelegate<V>(private val usecases: AppRouter, processor: ActionProcessor) :
    BasePresenter<V, List<CityModel>>(processor) {

    private var coords: LatLng? = null

    fun onGetCity(latitude: Double, longitude: Double) {
        coords = LatLng(latitude, longitude)
        addDisposable(subscribe(usecases.endpoints.getCityByLocation(latitude, longitude).toFlowable(), this))
    }

    override fun onNext(result: List<CityModel>) {
        val at = coords ?: return
        (view as? CitySearchFragmentView)?.onCityLocationChanged(result.firstOrNull(), at)
    }
}
