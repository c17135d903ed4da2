/*
 * Lets the user find a place and returns it to the calling activity. The base map fragment is
 * inflated into the place_search_map container. Both the map and the name search end in
 * onPlaceReceived, which keeps the one current place and enables OK. A name search uses the
 * geocoder's listener API on Android 13 and later, and an RxJava call on an io thread before that;
 * either way, results reach the main thread as a list of clickable rows. OK writes the place's
 * coordinates and address into the activity's result and finishes the activity.
 */
package placesearch

import android.app.Activity
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.gms.maps.model.LatLng
import core.Strings
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import me.ondoc.data.models.local.PlaceLocationModel
import app.R
import me.ondoc.patient.ui.screens.events.places.BaseSearchMapFragment

/**
 * The place search: the map, a search by name with the device's geocoder, and the place found
 * (picked from the results, or under the map's centre) given back to the caller with OK, in the
 * extras PlacesSearchActivity was started with.
 */
class PlacesSearchFragment : BaseSearchMapFragment(), PlaceReceiveListener {

    /**
     * The place OK would return; while it is null, choose does nothing.
     */
    private var place: PlaceLocationModel? = null
    /**
     * The pre-Android 13 search in flight; it is disposed when a new search starts or the fragment
     * is destroyed.
     */
    private var searchByName: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_places_search, container, false)
        // The base class builds the map view with the container as its parent; the next line adds
        // that view to the container.
        val map = super.onCreateView(inflater, root.findViewById(R.id.place_search_map), savedInstanceState)
        root.findViewById<ViewGroup>(R.id.place_search_map)?.addView(map)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setPlaceReceiveListener(this)
        val query = view.findViewById<EditText>(R.id.place_search_query)
        view.findViewById<Button>(R.id.place_search_find)?.setOnClickListener { search(query?.text.toString()) }
        view.findViewById<Button>(R.id.place_search_choose)?.setOnClickListener { choose() }
        val args = arguments
        // A starting place is shown only when address, latitude and longitude are all in the
        // arguments; if any is missing, no place is set.
        val address = args?.getString(EXTRA_ADDRESS)
        // The as? Double cast yields null for a missing key or for a value of another type.
        val latitude = args?.get(EXTRA_LATITUDE) as? Double
        val longitude = args?.get(EXTRA_LONGITUDE) as? Double
        if (address != null && latitude != null && longitude != null) {
            showFound(PlaceLocationModel(latitude, longitude, address))
        }
    }

    /**
     * Called by the map through the listener set in onViewCreated and by showFound; the latest
     * call replaces the kept place.
     */
    override fun onPlaceReceived(place: PlaceLocationModel) {
        this.place = place
        view?.findViewById<TextView>(R.id.place_search_current)?.text = place.address
        view?.findViewById<Button>(R.id.place_search_choose)?.isEnabled = true
    }

    private fun showFound(found: PlaceLocationModel) {
        onPlaceReceived(found)
        // A picked result also goes to the base class's showPlace; a place that comes from the map
        // only updates the label and the kept place.
        showPlace(found)
    }

    private fun search(name: String) {
        // Blank input starts no search and leaves the earlier results on screen.
        if (name.isBlank()) return
        val geocoder = Geocoder(requireContext(), Locale.getDefault())
        // Drops an earlier Rx search so that its results can't replace those of the new one.
        searchByName?.dispose()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The device's geocoder answers on a thread of its own.
            geocoder.getFromLocationName(name, MAX_RESULTS, object : Geocoder.GeocodeListener {
                override fun onGeocode(addresses: MutableList<Address>) {
                    // view?.post moves the update to the main thread and does nothing once the
                    // view is gone.
                    view?.post { showResults(addresses.toPlaces()) }
                }

                override fun onError(errorMessage: String?) {
                    // The geocoder's own message is ignored; the same text is shown for any
                    // failure.
                    view?.post { showError(Strings.error_cant_get_location) }
                }
            })
            // The return keeps the deprecated blocking call below from running as well.
            return
        }
        @Suppress("DEPRECATION")
        searchByName = Observable.fromCallable { geocoder.getFromLocationName(name, MAX_RESULTS).orEmpty().toPlaces() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::showResults) { showError(Strings.error_cant_get_location) }
    }

    /**
     * Addresses without coordinates are dropped; each remaining one becomes a place through the
     * base class's buildPlaceLocation.
     */
    private fun List<Address>.toPlaces(): List<PlaceLocationModel> =
        filter { it.hasLatitude() && it.hasLongitude() }.map { buildPlaceLocation(listOf(it), LatLng(it.latitude, it.longitude)) }

    private fun showResults(places: List<PlaceLocationModel>) {
        val results = view?.findViewById<LinearLayout>(R.id.place_search_results) ?: return
        results.removeAllViews()
        // An empty result shows a single "nothing found" row instead of a list.
        if (places.isEmpty()) {
            results.addView(TextView(requireContext()).apply { setText(Strings.place_search_nothing) })
        }
        places.forEach { found ->
            results.addView(TextView(requireContext()).apply {
                text = found.address
                // setPadding takes pixels, so ROW_PADDING is 24 px above and below each row.
                setPadding(0, ROW_PADDING, 0, ROW_PADDING)
                setOnClickListener { showFound(found) }
            })
        }
    }

    private fun choose() {
        // Without a received place, OK does nothing.
        val chosen = place ?: return
        requireActivity().apply {
            setResult(
                Activity.RESULT_OK,
                Intent()
                    .putExtra(EXTRA_LATITUDE, chosen.latitude)
                    .putExtra(EXTRA_LONGITUDE, chosen.longitude)
                    .putExtra(EXTRA_ADDRESS, chosen.address),
            )
            // Finishing the activity hands the result set above to the caller that started it.
            finish()
        }
    }

    override fun onDestroy() {
        // Disposing stops a pending pre-Android 13 search from delivering into a destroyed
        // fragment.
        searchByName?.dispose()
        super.onDestroy()
    }

    companion object {
        /**
         * The same keys read the starting place from the arguments and write the chosen one to the
         * result.
         */
        const val EXTRA_LATITUDE = "extra::place_location_latitude"
        const val EXTRA_LONGITUDE = "extra::place_location_longitude"
        const val EXTRA_ADDRESS = "extra::place_location_address"
        private const val MAX_RESULTS = 5
        private const val ROW_PADDING = 24
    }
}
