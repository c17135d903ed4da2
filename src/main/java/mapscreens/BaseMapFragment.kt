package mapscreens

import android.os.Bundle
import android.view.View
import com.google.android.gms.maps.GoogleMap
import maps.MapHost
import me.ondoc.data.models.LocationModel
import me.ondoc.patient.ui.screens.clinics.maps.BaseClinicsMapFragment
import mvp.BasePresenter

/**
 * The clinics map ([BaseClinicsMapFragment]: markers, their info windows, the route from one) with
 * its presenter [P], bound to it as its [MapHost] once the view is made. It is shown at once and
 * takes gestures; its info windows are drawn by [createClusterRenderer].
 */
abstract class BaseMapFragment<V, P : BasePresenter<*>> : BaseClinicsMapFragment(), MapHost {

    abstract var presenter: P

    abstract fun initPresenter()

    abstract fun isContainerAvailable(): Boolean

    abstract fun onMapLoaded()

    abstract fun createClusterRenderer(): MapHost.ClusterRenderer

    override fun isSelectionLocked() = true

    override fun isVisibleState() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initPresenter()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.bind(this)
        presenter.viewIsReady(savedInstanceState == null)
    }

    override fun setupMap(map: GoogleMap) {
        super.setupMap(map)
        map.setOnMapLoadedCallback { onMapLoaded() }
    }

    override fun createInfoWindowAdapter(): GoogleMap.InfoWindowAdapter = createClusterRenderer()

    override fun showLocations(locations: List<LocationModel>) = showLocations(locations, null)

    override fun onDestroyView() {
        presenter.unbind()
        super.onDestroyView()
    }

    override fun onDestroy() {
        presenter.destroy()
        super.onDestroy()
    }
}
