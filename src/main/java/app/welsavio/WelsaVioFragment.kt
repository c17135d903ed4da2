/*
 * Clinic search screen. In onViewCreated it reads the launch type, the only-my flag and the
 * feature type from its arguments and hands them to the presenter's clinicsSearchNewDelegate
 * before the first load. View actions go to that delegate: city, add clinic, remove direction,
 * list selections, quick filters and filter results. The delegate calls back the show and set
 * methods to update the views. City search and add clinic results come back through
 * onActivityResult, keyed by the Request codes. An added clinic is passed back to the caller, and
 * the screen closes.
 */
package app.welsavio

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import et.AnalyticsTracker
import app.ui.util.addTextChangedListener
import hr0.CitySearchMode
import hr0.ListDataSource
import auth.flow.LogoutView
import app.navigation2.Navigator
import app.fragment.base.createIntent as intent
import me.ondoc.data.models.filters.ClinicsFilterNewModel
import me.ondoc.data.models.filters.FeatureType
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.ui.screens.search.cities.CitySearchActivity
import me.ondoc.patient.ui.screens.search.clinicsnew.ClinicsFilterActivity
import mt.StringRes
import og0.UserIdProvider
import org.koin.android.ext.android.getKoin
import app.android.ext.closeScreen
import app.android.ext.initScreen
import app.android.ext.resultOk
import app.android.ext.setFragmentResult
import pu0.hide
import pu0.setVisible
import pu0.show
import resources.DrawableRes
import com.google.android.gms.location.LocationServices
import googleapi.GoogleApiPartial
import vs.ClinicSession
import vs.isDraneLioAvailable
import w7.bindView
import recycler.TypedItem
import zw.ClinicsSearchScenarioType
import zw.SearchView

class WelsaVioFragment : BaseSearchFragment<SearchView<ClinicsFilterNewModel>, ClinicsFilterNewModel, WelsaVioAdapter>(),
    LogoutView, WelsaVioCallbacks {

    companion object {}

    override fun getLayoutRes(): Int = R.layout.fragment_clinic_search_new
    override fun getTitleRes(): Int = StringRes.search_clinics
    override fun getQueryHint(): Int = StringRes.search_clinics

    override fun getEmptyLayoutRes(): Int = xf0.R.layout.empty_view_with_title

    val cityButton: TextView by bindView(R.id.fcsr_btn_city)
    val addClinicButton: TextView by bindView(R.id.fcsr_btn_add_clinic)
    val quickFiltersContainer: View by bindView(R.id.fcsr_scroll_quick_filters)
    val directionTitle: TextView by bindView(R.id.fcsr_label_direction)
    val directionContainer: View by bindView(R.id.fcsr_container_direction)
    val removeDirectionButton: View by bindView(R.id.fcsr_btn_remove_direction)

    /**
     * Resolved from Koin with the Destination qualifier on first use, which is when openSyneTec
     * navigates.
     */
    private val navigator: Navigator<Destination> by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin()
            .get<Navigator<Destination>>(Destination.qualifier())
    }


    /**
     * Stays at this default until onViewCreated reads launch_type. updateEmptyState branches on
     * it.
     */
    private var scenarioType: ClinicsSearchScenarioType = ClinicsSearchScenarioType.FIND_MY_CLINIC


    /**
     * Lateinit, so initPresenter must run before any delegate call, or access throws.
     */
    override lateinit var presenter: DefaultState

    /**
     * Takes the user id provider from Koin, and the analytics tracker and cache storage from the
     * ClinicSession instance.
     */
    override fun initPresenter() {
        presenter = DefaultState(
            vm = getKoin().get(UserIdProvider::class, null, null),
            analyticsTracker = ClinicSession.instance().analyticsTracker(),
            cacheStorage = ClinicSession.instance().cacheStorage()
        )
    }

    /**
     * The list data comes from the same delegate that getSearchPresenter returns.
     */
    override val dataSource: ListDataSource<TypedItem, *>
        get() = getSearchPresenter()

    override fun createGoogleApiController(): GoogleApiPartial {
        return GoogleApiPartial(
            requireActivity(),
            this,
            LocationServices.API
        )
    }

    override fun createAdapter(): WelsaVioAdapter {
        return WelsaVioAdapter(requireContext(), this)
    }

    override fun getSearchPresenter(): ClinicsSearchNewDelegate<Any> {
        return this.presenter.clinicsSearchNewDelegate
    }

    /**
     * A city result hands a Triple to the delegate. An add clinic result is relayed unchanged
     * through returnClinicResult, using the same keys it writes. Cancelled results and results
     * without data are ignored. Other request codes go to the superclass.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            Request.city -> if (resultCode == resultOk() && data != null) {
                this.presenter.clinicsSearchNewDelegate.onCitySelected(data.getSerializableExtra("extra::city") as Triple<Long, String, Int>)
            }
            Request.addClinic -> if (resultCode == resultOk() && data != null) {
                val extra = data.getSerializableExtra("extra::clinic_id") as Pair<Long, String>
                val place = data.getSerializableExtra("extra::place") as Triple<Double?, Double?, String?>
                returnClinicResult(
                    extra,
                    place,
                    data.getStringExtra("extra::image_uri")
                )
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Starts the add clinic flow through an analytics tracker command that carries
     * Request.addClinic, so its result returns to onActivityResult.
     */
    fun openAddClinic() {
        getKoin()
            .get<AnalyticsTracker>(AnalyticsTracker::class, null, null)
            .execute(
                AnalyticsTracker.Command.AddClinicForResult(
                    this,
                    WelsaVioFragment.Request.addClinic
                )
            )
    }

    override fun showCity(city: String?) {
        // A null city shows the all-cities label.
        cityButton.text = city ?: getString(StringRes.city_all)
    }

    /**
     * Unlike the check in onViewCreated, this needAddOnly ignores the only-my flag. For example,
     * with HOUSE_CALL, DraneLio available and an empty query, it shows the find-your-clinic
     * prompt; once the query has text it shows the not-found message.
     */
    fun updateEmptyState() {
        val needAddOnly = isDraneLioAvailable()
                && scenarioType == ClinicsSearchScenarioType.HOUSE_CALL
        if ((scenarioType == ClinicsSearchScenarioType.FIND_MY_CLINIC ||
                    scenarioType == ClinicsSearchScenarioType.MEDICAL_CARD ||
                    needAddOnly) && queryView.text.isEmpty()
        ) {
            // The lookups are null-safe, so nothing happens when the view is not created.
            view?.findViewById<ImageView>(android.R.id.icon)
                ?.setImageResource(DrawableRes.ph_find_clinic)
            view?.findViewById<TextView>(android.R.id.text1)
                ?.setText(StringRes.start_search_your_clinic)
            view?.findViewById<TextView>(android.R.id.text2)
                ?.setText(StringRes.add_your_clinic_to_favorite)
        } else {
            view?.findViewById<ImageView>(android.R.id.icon)
                ?.setImageResource(DrawableRes.ic_not_found_clinic_new)
            view?.findViewById<TextView>(android.R.id.text1)
                ?.setText(StringRes.no_result_were_found)
            view?.findViewById<TextView>(android.R.id.text2)
                ?.setText(StringRes.change_search_params)
        }
    }

    /**
     * Removing the pending runnable first leaves at most one delayed show queued after repeated
     * calls. Hiding also cancels a show that is still pending, then shows the list.
     */
    override fun showEmptyState(show: Boolean) {
        setEmptyViewVisible(show)
        requireView().removeCallbacks(showEmptyRunnable)
        if (show)
            requireView().postDelayed(showEmptyRunnable, 64)
        else {
            emptyViewContainer?.hide()
            getRecyclerView()?.show()
        }
    }

    /**
     * Opens SyneTec in Self mode with the clinic id, which is the pair's first element.
     */
    override fun openSyneTec(clinic: Pair<Long, String>, address: Triple<Double?, Double?, String?>) {
        navigator.forwardTo(destination = Destination.SyneTec(Destination.SyneTec.Mode.Self(false, clinic.first)))
    }

    override fun onClinicSelected(clinicId: Long) {
        this.presenter.clinicsSearchNewDelegate.onClinicSelected(clinicId)
    }

    /**
     * Setting the text fires the same text listeners as typing, including the one added in
     * onViewCreated.
     */
    override fun onQuerySelected(query: String) {
        queryView.setText(query)
    }

    override fun onSpecializationSelected(specialization: Triple<Long, String, List<String>?>) {
        this.presenter.clinicsSearchNewDelegate.selectSpecialization(specialization)
    }

    override fun onQuickFilterChecked(quickFilterTag: String, isChecked: Boolean) {
        this.presenter.clinicsSearchNewDelegate.setQuickFilterChecked(quickFilterTag, isChecked)
    }

    /**
     * A null avatar is stored as an empty string. The keys match those read in onActivityResult.
     */
    override fun returnClinicResult(
        clinic: Pair<Long, String>,
        address: Triple<Double?, Double?, String?>,
        avatar: String?
    ) {
        setFragmentResult(
            resultOk(),
            intent(
                "extra::clinic_id" to clinic,
                "extra::place" to address,
                "extra::image_uri" to avatar.orEmpty()
            )
        )
        closeScreen()
    }

    /**
     * The direction row is hidden for a null or empty title.
     */
    override fun setDirectionTitle(title: String?) {
        directionContainer.setVisible(!title.isNullOrEmpty())
        directionTitle.text = title
    }

    override fun setCityVisible(show: Boolean) {
        cityButton.setVisible(show)
    }

    override fun setAddClinicVisible(show: Boolean) {
        addClinicButton.setVisible(show)
    }

    /**
     * The filter button is shown only for a non-empty list, and the container copies its
     * visibility; an empty list hides both. An unknown tag throws in mapQuickFilters.
     */
    override fun setQuickFilters(quickFilters: List<Pair<String, Boolean>>) {
        renderQuickFilters(mapQuickFilters(quickFilters))
        filterButton.setVisible(quickFilters.isNotEmpty())
        quickFiltersContainer.setVisible(filterButton.isVisible)
    }

    /**
     * Toggles only the button; the container keeps its current visibility.
     */
    override fun setQuickFiltersVisible(show: Boolean) {
        filterButton.setVisible(show)
    }

    fun mapQuickFilters(
        quickFilters: List<Pair<String, Boolean>>
    ): List<Triple<String, Int, Boolean>> {
        // Keeps the order. For example, ("search_filter_tag::nearby", true) becomes (that tag,
        // filter_nearby, true).
        return quickFilters.map { (rawName, checked) ->
            val name =
                when (rawName) {
                    "search_filter_tag::nearby" ->
                        StringRes.filter_nearby
                    "search_filter_tag::home_call" ->
                        StringRes.filter_clinic_services_home_call
                    "search_filter_tag::online_consultation" ->
                        StringRes.appointment_chat_title
                    "search_filter_tag::round_the_clock" ->
                        StringRes.quick_filter_round_the_clock_short
                    else ->
                        throw IllegalArgumentException("Unknown filter tag: $rawName")
                }
            Triple(rawName, name, checked)
        }
    }

    override fun openCitySearch() {
        CitySearchActivity.start(
            requireActivity(),
            this,
            Request.city,
            CitySearchMode.Default
        )
    }

    override fun startFilterScreen(requestCode: Int, filter: ClinicsFilterNewModel) {
        ClinicsFilterActivity.launch(
            requireActivity(),
            this,
            requestCode,
            filter
        )
    }

    override fun onFilterResult(filter: ClinicsFilterNewModel) {
        this.presenter.clinicsSearchNewDelegate.applyFilter(filter)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The non-null cast needs launch_type to be present, as asFragmentArgs puts it. It is
        // passed to the delegate before loadData below.
        scenarioType = arguments?.getSerializable("launch_type") as ClinicsSearchScenarioType
        presenter.clinicsSearchNewDelegate.setScenarioType(scenarioType)

        // This is null when the key is absent, so "not given" differs from false and the delegate
        // is called only when a value was passed.
        val isOnlyMy =
            arguments
                ?.takeIf { it.containsKey("extra::is_only_my") }
                ?.getBoolean("extra::is_only_my")
        val type = arguments?.getSerializable("feature_type") as? FeatureType
        if (isOnlyMy != null) {
            presenter.clinicsSearchNewDelegate.setOnlyMy(isOnlyMy)
        }

        if (type != null) {
            presenter.clinicsSearchNewDelegate.setFeatureType(type)
        }

        cityButton.setOnClickListener { openCitySearch() }
        addClinicButton.setOnClickListener { openAddClinic() }
        // Passing null clears the selected specialization.
        removeDirectionButton.setOnClickListener { this.presenter.clinicsSearchNewDelegate.selectSpecialization(null) }

        updateEmptyState()

        if (scenarioType == ClinicsSearchScenarioType.SELECT_CLINIC) {
            queryView.setHint(StringRes.clinic_name_or_service)
        }
        // For example, HOUSE_CALL with DraneLio available and no only-my flag shows the empty
        // prompt instead of loading. FIND_MY_CLINIC always starts empty.
        val needAddOnly =
            isDraneLioAvailable()
                    && scenarioType == ClinicsSearchScenarioType.HOUSE_CALL
                    && isOnlyMy == null
        if (scenarioType != ClinicsSearchScenarioType.FIND_MY_CLINIC && !needAddOnly) {
            this.presenter.clinicsSearchNewDelegate.loadData(false)
        } else {
            showEmptyState(true)
        }

        initScreen(0)

        // The empty state text depends on whether the query is empty, so it is refreshed only near
        // that edge: when the first character is typed or the text is cut back to one character or
        // none.
        queryView.addTextChangedListener {
            if (it.length <= 1) {
                updateEmptyState()
            }
        }
    }

    /**
     * getAdapter may return null, in which case the flag is not applied. Otherwise the adapter
     * rebinds all rows.
     */
    override fun setShowSubways(showSubways: Boolean) {
        getAdapter()?.setShowSubways(showSubways)
    }

    /**
     * These codes tell the city and add clinic results apart in onActivityResult.
     */
    private object Request {
        const val city = 1823
        const val addClinic = 1824
    }

}
