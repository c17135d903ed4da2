/*
 * Asks the server for the cities at a point and gives the bound view the first one, or null, with
 * the point that was asked about. onGetCity stores the point before it subscribes, so onNext and
 * onError report the coordinates of the latest call.
 */
package city

import com.google.android.gms.maps.model.LatLng
import me.ondoc.data.models.CityModel
import presentation.BasePresenter
import processing.ActionProcessor
import repository.AppRouter
import rx.applySchedulers

/** Looks the city up at a point; the view gets the first one the server names, or none. */
class GetCityDelegate<V>(
    private val usecases: AppRouter,
    processor: ActionProcessor,
) : BasePresenter<V, List<CityModel>>(processor) {

    /**
     * `as?` gives null when the view is not a CitySelectionView, or is null, and then results are
     * dropped.
     */
    private val cityView: CitySelectionView? get() = view as? CitySelectionView

    /**
     * Stays (0, 0) until the first onGetCity.
     */
    private var coords = LatLng(0.0, 0.0)

    fun onGetCity(latitude: Double, longitude: Double) {
        coords = LatLng(latitude, longitude)
        addDisposable(subscribe(usecases.endpoints.getCityByLocation(latitude, longitude).toFlowable().applySchedulers(), this))
    }

    override fun onPrepare() {
        dispatch(key(), this)
    }

    override fun onNext(result: List<CityModel>) {
        // firstOrNull gives null for an empty list, the same as a failure.
        cityView?.onCityFound(result.firstOrNull(), coords)
    }

    override fun onError(error: Throwable) {
        // A failed lookup is reported to the view as "no city found".
        cityView?.onCityFound(null, coords)
    }
}
