package app.maps

import me.ondoc.data.models.LocationModel
import me.ondoc.patient.data.models.vm.ClinicLocationViewModel

/** The point a map's camera is centred on instead of the first clinic. */
data class MapFocus(val latitude: Double, val longitude: Double)

/** A map of clinic markers. */
interface MapFocusListener {
    fun showClinics(clinics: List<ClinicLocationViewModel>, mapFocusOn: MapFocus?)

    fun showLocations(clinics: List<LocationModel>, mapFocusOn: MapFocus?)

    fun setMapVisible(value: Boolean)

    fun setVisible(value: Boolean)

    fun isMapShown(): Boolean

    fun hideMap()
}
