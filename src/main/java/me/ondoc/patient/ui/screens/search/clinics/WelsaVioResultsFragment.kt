/*
 * Shows the older clinic search's results, with ComplexSearchFragment running the list, the empty
 * view and the filter flow. The screen builds a WelsaVioResultsPresenter and uses its
 * welsaVioResultsDelegate as presenter. Taps and filter changes here go to the delegate, which
 * answers through the WelsaVioResultsView methods below. The filter screen always opens in SEARCH
 * mode.
 */
package me.ondoc.patient.ui.screens.search.clinics

import android.widget.ImageView
import android.widget.TextView
import app.navigation2.Navigator
import app.valvino.ClinicFilterFragment
import app.valvino.WelsaVioAdapter
import app.valvino.WelsaVioCallbacks
import app.valvino.WelsaVioResultsPresenter
import auth.flow.LogoutView
import com.google.android.gms.location.LocationServices
import di.ComponentsHolder
import googleapi.GoogleApiPartial
import me.ondoc.data.models.filters.ClinicsFilterModel
import me.ondoc.patient.core.navigation.Destination
import org.koin.android.ext.android.get
import resources.StringRes
import resources.DrawableRes as ClinicDrawables
import routing.AnalyticsTracker
import search.complex.ComplexSearchFragment
import searchkit.putSpecializationTriple
import views.hide
import views.show
import welsavio.WelsaVioFilterPresenterDelegate
import welsavio.WelsaVioResultsDelegate
import welsavio.WelsaVioResultsView

/**
 * The older clinic search's results: the clinics the filter narrows, with the quick filters (home
 * call, round the clock) and the filter screen ([ClinicFilterFragment]); a clinic tapped opens its
 * profile; nothing found shows the empty state.
 */
class WelsaVioResultsFragment : ComplexSearchFragment<WelsaVioResultsView, ClinicsFilterModel, WelsaVioAdapter>(),
    WelsaVioResultsView, WelsaVioCallbacks, LogoutView {

    /**
     * Kept so the presenter can be taken from its delegate; it is set only in initPresenter.
     */
    lateinit var resultsPresenter: WelsaVioResultsPresenter

    override lateinit var presenter: WelsaVioResultsDelegate<Any>

    override val searchHintResId = StringRes.search_clinics

    override fun getEmptyLayoutRes(): Int = xf0.R.layout.empty_view_with_title

    override fun initPresenter() {
        resultsPresenter = WelsaVioResultsPresenter(get(), ComponentsHolder.usecases, ComponentsHolder.processor)
        // This must follow the line above, because the delegate is read from the presenter just
        // built.
        presenter = resultsPresenter.welsaVioResultsDelegate
    }

    override fun createAdapter() = WelsaVioAdapter(requireContext(), this)

    override fun createGoogleApiPartial() = GoogleApiPartial(requireActivity(), this, LocationServices.API)

    override fun startFilterForResult(requestCode: Int, filter: ClinicsFilterModel) =
        ClinicFilterActivity.start(this, requestCode, filter, WelsaVioFilterPresenterDelegate.Mode.SEARCH)

    override fun applyFilter(filter: ClinicsFilterModel) = presenter.applyFilter(filter)

    override fun setQuickFilterChecked(quickFilterTag: String, isChecked: Boolean) =
        presenter.changeQuickFilterState(quickFilterTag, isChecked)

    override fun showQuickFilters(quickFilters: List<Pair<String, Boolean>>) {
        showQuickFilterButtons(quickFilters.map { (tag, isChecked) ->
            val titleRes = when (tag) {
                // Each (tag, checked) pair becomes (tag, title, checked): for example, (HOME_CALL,
                // true) turns into Triple(HOME_CALL, filter_clinic_services_home_call, true). Only
                // these two tags are known, and any other tag throws IllegalArgumentException, so
                // a new quick filter needs a title here.
                WelsaVioResultsDelegate.HOME_CALL -> StringRes.filter_clinic_services_home_call
                WelsaVioResultsDelegate.ROUND_THE_CLOCK -> StringRes.quick_filter_round_the_clock_short
                else -> throw IllegalArgumentException("Unknown filter tag: $tag")
            }
            Triple(tag, titleRes, isChecked)
        })
    }

    override fun showCity(showSubways: Boolean) {
        // If there is no adapter yet, the flag is dropped.
        getAdapter()?.setDisplayFlag(showSubways)
    }

    override fun showEmptyState(show: Boolean) {
        setEmptyViewVisible(show)
        view?.findViewById<ImageView>(android.R.id.icon)?.setImageResource(ClinicDrawables.ic_not_found_clinic_new)
        view?.findViewById<TextView>(android.R.id.text1)?.setText(StringRes.no_result_were_found)
        view?.findViewById<TextView>(android.R.id.text2)?.setText(StringRes.change_search_params)
        // A pending show is cancelled first, so quick toggles leave at most one queued. Showing
        // waits 64 ms, while hiding takes effect at once and brings the list back.
        requireView().removeCallbacks(showEmptyRunnable)
        if (show) {
            requireView().postDelayed(showEmptyRunnable, 64)
        } else {
            emptyViewContainer?.hide()
            getRecyclerView()?.show()
        }
    }

    override fun onClinicSelected(clinicId: Long) = presenter.onClinicSelected(clinicId)

    /** The clinic's profile opens. */
    override fun openClinicDetails(clinic: Pair<Long, String?>, address: Triple<Double?, Double?, String?>) {
        // The clinic id is tracked before navigating, and the profile opens in Self mode with
        // false and that id.
        get<AnalyticsTracker>().track(AnalyticsTracker.Event.ClinicOpened(clinic.first))
        get<Navigator<Destination>>(Destination.qualifier())
            .forwardTo(Destination.SyneTec(Destination.SyneTec.Mode.Self(false, clinic.first)))
    }

    override fun onSpecializationSelected(specialization: Triple<Long, String, List<String>?>) {
        // The picked specialization is written into a fresh map of filter changes and applied as a
        // diff, not as a whole filter.
        applyFilterDiff(HashMap<String, Any>().putSpecializationTriple(specialization))
    }
}
