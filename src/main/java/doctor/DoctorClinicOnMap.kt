/*
 * Shows the clinic held in DoctorClinicOnMapHolder as its name and address, plus a map marker when
 * both coordinates are known. The MapView is created once, remembered for each context, and kept
 * in step with the screen's lifecycle by an observer that forwards start, resume, pause and stop.
 * On disposal it is wound down and destroyed.
 */
package doctor

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import me.ondoc.patient.core.navigation.Destination
import org.koin.compose.koinInject

/** The clinic the doctor's profile picked: its name and address over the map with its marker. */
@Composable
fun DoctorClinicOnMap(screen: Destination.DoctorClinicOnMap, bottomSheetState: SheetState) {
    // With no clinic in the holder, nothing is drawn.
    val clinic = koinInject<DoctorClinicOnMapHolder>().clinic ?: return
    Column(Modifier.fillMaxSize()) {
        Text(clinic.name, Modifier.padding(16.dp))
        clinic.address?.let { Text(it, Modifier.padding(horizontal = 16.dp)) }
        // Copying the coordinates into local values lets the null check below smart-cast them.
        val latitude = clinic.latitude
        val longitude = clinic.longitude
        if (latitude != null && longitude != null) {
            val context = LocalContext.current
            val lifecycle = LocalLifecycleOwner.current.lifecycle
            // remember keeps one MapView per context, so recomposition doesn't recreate the map or
            // add its marker twice.
            val mapView = remember(context) {
                    MapView(context).apply {
                        // The map starts with no saved state.
                        onCreate(null)
                        // The marker and a camera at zoom 15 on the clinic are set once the map is
                        // ready.
                        getMapAsync { map ->
                            val place = LatLng(latitude, longitude)
                            map.addMarker(MarkerOptions().position(place).title(clinic.name))
                            map.moveCamera(CameraUpdateFactory.newLatLngZoom(place, 15f))
                        }
                    }
            }
            // Adding the observer replays the events up to the current state, so a screen that is
            // already resumed gets onStart and onResume at once.
            DisposableEffect(lifecycle, mapView) {
                val observer = LifecycleEventObserver { _, event ->
                    when (event) {
                        Lifecycle.Event.ON_START -> mapView.onStart()
                        Lifecycle.Event.ON_RESUME -> mapView.onResume()
                        Lifecycle.Event.ON_PAUSE -> mapView.onPause()
                        Lifecycle.Event.ON_STOP -> mapView.onStop()
                        else -> Unit
                    }
                }
                lifecycle.addObserver(observer)
                // Only the steps the map actually reached are undone: disposing while resumed runs
                // onPause, onStop and onDestroy, while disposing while only started runs onStop
                // and onDestroy.
                onDispose {
                    lifecycle.removeObserver(observer)
                    if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) mapView.onPause()
                    if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) mapView.onStop()
                    mapView.onDestroy()
                }
            }
            // The factory returns the remembered view instead of building a new one.
            AndroidView(
                factory = { mapView },
                modifier = Modifier.fillMaxSize().padding(top = 16.dp),
            )
        }
    }
}
