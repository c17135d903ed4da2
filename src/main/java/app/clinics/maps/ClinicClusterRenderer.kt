package app.clinics.maps

import android.content.Context
import android.view.View
import android.widget.TextView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import me.ondoc.patient.data.models.vm.ClinicLocationViewModel

/** The info window of a clinic's marker: the clinic's address, in the map's default frame. */
class ClinicClusterRenderer(private val context: Context, private val clusteringEnabled: Boolean) : GoogleMap.InfoWindowAdapter {

    override fun getInfoWindow(marker: Marker): View? = null

    override fun getInfoContents(marker: Marker): View? {
        val address = (marker.tag as? ClinicLocationViewModel)?.location?.address ?: return null
        return TextView(context).apply { text = address }
    }
}
