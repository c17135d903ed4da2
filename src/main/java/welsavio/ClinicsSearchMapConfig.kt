package welsavio

import android.content.Context
import app.clinics.maps.ClinicClusterRenderer
import com.google.android.gms.maps.GoogleMap
import maps.MapHost

/** The clinic search map's info windows: a clinic's address, as on the other clinic maps. */
class ClinicsSearchMapConfig(context: Context, clusteringEnabled: Boolean) :
    MapHost.ClusterRenderer, GoogleMap.InfoWindowAdapter by ClinicClusterRenderer(context, clusteringEnabled)
