package mapscreens

import android.os.Bundle
import android.view.View
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.MarkerOptions
import maps.MapHost
import me.ondoc.data.models.LocationModel
import me.ondoc.data.models.coords
import me.ondoc.patient.data.models.vm.ClinicLocationViewModel
import mvp.BasePresenter

/**
 * A map screen with its presenter [P], bound to it as its [MapHost] once the view is made. The
 * locations and the map can arrive in either order; the markers are placed once both are there,
 * their info windows drawn by [createClusterRenderer].
 */
abstract class BaseMapFragment<V, P : BasePresenter<*>> : SupportMapFragment(), OnMapReadyCallback, MapHost {

    abstract var presenter: P

    abstract fun initPresenter()

    abstract fun isContainerAvailable(): Boolean

    abstract fun getLogEnabled(): Boolean

    abstract fun onMapLoaded()

    abstract fun createClusterRenderer(): MapHost.ClusterRenderer

    private var googleMap: GoogleMap? = null
    private var locations: List<LocationModel>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initPresenter()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getMapAsync(this)
        presenter.bind(this)
        presenter.viewIsReady(savedInstanceState == null)
    }

    override fun onMapReady(map: GoogleMap) {
        googleMap = map
        map.setInfoWindowAdapter(createClusterRenderer())
        map.setOnMapLoadedCallback { onMapLoaded() }
        placeMarkers()
    }

    override fun showLocations(locations: List<LocationModel>) {
        this.locations = locations
        placeMarkers()
    }

    private fun placeMarkers() {
        val map = googleMap ?: return
        val locations = locations ?: return
        map.clear()
        val placed = locations.filter { it.coords != null }
        placed.forEach { location ->
            map.addMarker(MarkerOptions().position(location.coords!!))?.tag = ClinicLocationViewModel(location)
        }
        placed.firstOrNull()?.let { map.moveCamera(CameraUpdateFactory.newLatLngZoom(it.coords!!, 11f)) }
    }

    override fun onDestroyView() {
        presenter.unbind()
        super.onDestroyView()
    }

    override fun onDestroy() {
        presenter.destroy()
        super.onDestroy()
    }
}
