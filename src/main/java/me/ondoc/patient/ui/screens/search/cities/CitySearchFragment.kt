/*
 * Searches the server's cities as the user types. Each text change disposes of the running request
 * and starts a new one, which runs on the io scheduler and delivers its result on the main thread.
 * Each result replaces the rows of the results layout, and an error shows a toast. A tap on a row
 * sets the activity's result and finishes it.
 */
package me.ondoc.patient.ui.screens.search.cities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.widget.addTextChangedListener
import androidx.fragment.app.Fragment
import di.ComponentsHolder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import me.ondoc.data.models.CityModel
import resources.LayoutIds
import resources.ResourceIds

/**
 * The city search of [CitySearchActivity]: the cities whose names hold the typed text; a tap
 * returns the city as (id, name, its subways' count) under `extra::city` and closes the screen.
 */
class CitySearchFragment : Fragment() {

    /**
     * The one request in flight, if any; it is replaced on every query and disposed of with the
     * view.
     */
    private var search: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(LayoutIds.fragment_city_search, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<EditText>(ResourceIds.city_search_query)!!.addTextChangedListener { find(it?.toString().orEmpty()) }
        // Loads the list for an empty query before anything is typed.
        find("")
    }

    override fun onDestroyView() {
        // Stops a pending result or error from reaching a view that is gone.
        search?.dispose()
        super.onDestroyView()
    }

    private fun find(query: String) {
        search?.dispose()
        // Surrounding spaces are trimmed, and a blank query such as "  " is sent as null.
        search = ComponentsHolder.patientEndpoints.searchCities(query.trim().ifEmpty { null })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::show) { error ->
                Toast.makeText(requireContext(), error.localizedMessage ?: error.toString(), Toast.LENGTH_SHORT).show()
            }
    }

    private fun show(cities: List<CityModel>) {
        // Results that arrive without a view are dropped.
        val rows = view?.findViewById<LinearLayout>(ResourceIds.city_search_results) ?: return
        rows.removeAllViews()
        cities.forEach { city ->
            rows.addView(TextView(requireContext()).apply {
                text = city.name
                // setPadding takes raw pixels, so each row gets 24 px above and below.
                setPadding(0, ROW_PADDING, 0, ROW_PADDING)
                setOnClickListener { pick(city) }
            })
        }
    }

    private fun pick(city: CityModel) {
        val activity = requireActivity()
        // Kotlin's Triple is Serializable, so it goes into the extra as a whole; a null name
        // becomes "".
        activity.setResult(Activity.RESULT_OK, Intent().putExtra("extra::city", Triple(city.id, city.name.orEmpty(), city.subwaysCount)))
        activity.finish()
    }

    private companion object {
        const val ROW_PADDING = 24
    }
}
