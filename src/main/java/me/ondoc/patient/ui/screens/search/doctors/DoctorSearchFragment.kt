/*
 * Shows doctor search results on top of ComplexSearchFragment, using DoctorSearchViewBinder as the
 * adapter. initPresenter builds the presenter, and list data, filters, quick filters and favourite
 * marking all go through presenter.doctorSearchResultsDelegate. When results are empty, a stub
 * with a message, icon and a company-selection button is shown after a short delay. A clinic
 * chosen through that button comes back through activityLauncher, or through request code 111 in
 * onActivityResult. In both cases its id is set on syneTecFavoriteDelegate and then marked as a
 * favourite.
 */
package me.ondoc.patient.ui.screens.search.doctors

import activitykit.GoogleApiPartial
import routing.AnalyticsTracker
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import welsavio.WelsaVioType
import com.google.android.gms.location.LocationServices
import components.ComponentsHolder
import doctorsearch.DoctorSearchPresenter
import doctorsearch.DoctorSearchView
import doctorsearch.DoctorSearchViewBinder
import app.resources.DrawableRes
import emptystate.EmptyStateView
import emptystate.EmptyViewState
import app.clinic.view.FavoriteView
import app.search.FilterSearchContract
import idres.IdRes
import layoutres.LayoutRes
import listdata.ListDataSource
import auth.flow.LogoutView
import me.ondoc.data.models.filters.DoctorsFilterModel
import search.complex.ComplexSearchFragment
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import textres.StringRes
import userdata.UserIdProvider
import viewbind.bindView
import viewext.changeVisibility
import viewext.hide
import viewext.isVisible
import viewext.show

open class DoctorSearchFragment :
    ComplexSearchFragment<DoctorSearchView, DoctorsFilterModel, DoctorSearchViewBinder>(),
    EmptyStateView, FavoriteView, LogoutView, DoctorSearchView {

    private val stubIcon by bindView<ImageView>(android.R.id.icon)
    val stubTextLabel by bindView<TextView>(android.R.id.text1)
    private val stubButton by bindView<Button>(android.R.id.button1)

    override val searchHintResId = StringRes.search_doctors
    override fun getEmptyLayoutRes() = LayoutRes.empty_view_with_button

    private val analyticsTracker: AnalyticsTracker by inject()

    override lateinit var presenter: DoctorSearchPresenter

    /**
     * Registration happens while the fragment is being constructed, because AndroidX requires
     * result callbacks to be registered before the fragment is started.
     */
    private val activityLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            handleClinicResult(it)
        }

    private fun setupStubView() {
        stubButton.setText(StringRes.select_company)
        // The launcher is handed to the analytics event, so the company-selection result returns
        // through handleClinicResult and not through a request code.
        stubButton.setOnClickListener {
            analyticsTracker.track(
                AnalyticsTracker.Event.OpenCompanySelection(
                    context = requireContext(),
                    welsaVioType = WelsaVioType.MEDICAL_CARD,
                    launcher = activityLauncher
                )
            )
        }

        stubIcon.setImageResource(DrawableRes.ph_empty_doctors)
    }

    /**
     * presenter is lateinit, so anything that reads it, such as updateEmptyState, must run after
     * this.
     */
    override fun initPresenter() {
        presenter = DoctorSearchPresenter(
            get<UserIdProvider>(),
            ComponentsHolder.ioScheduler(),
            ComponentsHolder.uiScheduler(),
        )
    }

    override fun createAdapter() = DoctorSearchViewBinder(requireContext(), this)

    override fun getFilterSearchDelegate(): FilterSearchContract<*, *> {
        return presenter.doctorSearchResultsDelegate
    }

    override fun startFilterForResult(requestCode: Int, filter: DoctorsFilterModel) {
        DoctorSearchFilterActivity.launch(requireActivity(), this, requestCode, filter)
    }

    override fun applyFilter(filter: DoctorsFilterModel) {
        presenter.doctorSearchResultsDelegate.applyFilter(filter)
    }

    override fun createGoogleApiPartial() =
        GoogleApiPartial(activity as DoctorComplexSearchActivity, this, LocationServices.API)

    override fun showFavoriteState(
        isFavorite: Boolean,
        hasFavorite: Boolean
    ) { /* no-op */
    }

    /**
     * The list is refreshed every time, whether progress is starting or ending and whether or not
     * an error was reported.
     */
    override fun showFavoriteProgress(isInProgress: Boolean, error: Throwable?) {
        visibilityListener.setProgressVisible(isInProgress)
        error?.let { reportError(error = it) }
        refreshData()
    }

    override fun showEmptyState(show: Boolean) { /* no-op */
    }

    override fun getListDataSource(): ListDataSource = getFilterSearchDelegate()

    override fun showQuickFilters(quickFilters: List<Pair<String, Boolean>>) {
        // Each (tag, checked) pair becomes (tag, title string, checked). For example,
        // ("search_filter_tag::nearby", true) becomes (tag, StringRes.filter_nearby, true). A tag
        // not listed here throws IllegalArgumentException, so a new quick filter needs a case
        // added.
        val mappedQuickFilters: List<Triple<String, Int, Boolean>> = quickFilters.map { (tag, isChecked) ->
            val titleRes: Int = when (tag) {
                "search_filter_tag::nearby" -> StringRes.filter_nearby
                "search_filter_tag::video_consultation" -> StringRes.filter_consultations_video
                "search_filter_tag::appointment_consultation" -> StringRes.filter_consultations_clinic
                "search_filter_tag::chat_consultation" -> StringRes.filter_consultations_chat
                else -> throw IllegalArgumentException("Unknown filter tag: $tag")
            }
            Triple(tag, titleRes, isChecked)
        }
        showQuickFilterButtons(mappedQuickFilters)
    }

    override fun openDoctorProfile(
        doctor: Pair<Long, Triple<String, String, String>>,
        address: Triple<Double, Double, String>,
        specializations: List<Pair<Long, String>>,
        avatarUrl: String
    ) {
        // Only the doctor's id is used here, to record the opening with analytics. The other
        // arguments are ignored.
        get<AnalyticsTracker>().track(AnalyticsTracker.Event.DoctorOpened(doctor.first))
    }

    override fun onDoctorFavoriteClick(doctorId: Long) {
        presenter.doctorSearchResultsDelegate.markDoctorProfileFavorite(doctorId)
    }

    override fun showCity(showSubways: Boolean) {
        // Does nothing when there is no adapter yet.
        getAdapter()?.setShowCity(showSubways)
    }

    override fun showSpecialization(specialization: Triple<Long, String, List<String>>) {}

    override fun showEmptyViewState(show: Boolean, emptyViewState: EmptyViewState) {
        setEmptyViewVisible(show)
        updateEmptyState(emptyViewState)
        // Any pending show is cancelled first. This way, a hide that arrives within 64 ms of a
        // show wins, and repeated shows do not queue more than one runnable.
        getUiHandler().removeCallbacks(showEmptyRunnable)
        if (show) {
            // Showing is deferred to avoid flicker on quick result changes
            getUiHandler().postDelayed(showEmptyRunnable, 64L)
        } else {
            emptyViewContainer?.hide()
            getRecyclerView()?.show()
        }
    }

    override fun showFavoriteAvailability(canAddToFavorites: Boolean) {}

    override fun setQuickFilterChecked(quickFilterTag: String, isChecked: Boolean) {
        presenter.doctorSearchResultsDelegate.changeQuickFilterState(quickFilterTag, isChecked)
    }

    fun updateEmptyState(emptyViewState: EmptyViewState) {
        stubTextLabel.setText(emptyViewState.getMessage())
        // The company-selection button appears only for FAVORITE_CLINIC_STATE_NOT_EXISTS. Every
        // other state shows just the message.
        stubButton.changeVisibility(emptyViewState == EmptyViewState.FAVORITE_CLINIC_STATE_NOT_EXISTS)
        // The filter button is shown only when the delegate reports a medical card available.
        filterButton.changeVisibility(presenter.doctorSearchResultsDelegate.hasMedicalCardAvailable())
        // The add-doctor button's parent is shown and hidden with the filter button.
        (view?.findViewById<View>(IdRes.fcsr_btn_add_doctor)?.parent as? View)?.changeVisibility(filterButton.isVisible)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request code 111 carries the clinic as a Pair<Long, String> under "extra::clinic_id". If
        // the data is null, nothing happens. If the extra is missing or not a Pair, the cast
        // throws. Any other code is passed to super.
        when (requestCode) {
            111 -> {
                if (resultCode == Activity.RESULT_OK) {
                    data?.let { intentData ->
                        val medicalOrganizationId =
                            intentData.getSerializableExtra("extra::clinic_id") as Pair<Long, String>
                        // The clinic id is set before markSyneTecFavorite is called, the same
                        // order handleClinicResult uses.
                        presenter.syneTecFavoriteDelegate.clinicId = medicalOrganizationId.first
                        presenter.syneTecFavoriteDelegate.markSyneTecFavorite(true)
                    }
                }
            }

            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        // setupStubView runs after super.onViewCreated, once the view hierarchy exists for the
        // bound stub views.
        super.onViewCreated(view, savedInstanceState)

        // setup stub view here
        setupStubView()
    }

    private fun handleClinicResult(activityResult: ActivityResult) {
        // There are no request codes
        if (activityResult.resultCode == Activity.RESULT_OK) {
            activityResult.data?.run {
                // From API 33 the typed getSerializableExtra overload is used, and older versions
                // use the untyped call with a safe cast. If either gives null, error throws
                // IllegalStateException. The first element is read as a Number, so both Int and
                // Long ids become a Long.
                val medicalOrganizationId: Pair<*, *> = (if (Build.VERSION.SDK_INT >= 33) {
                    getSerializableExtra("extra::clinic_id", Pair::class.java)
                } else {
                    getSerializableExtra("extra::clinic_id") as? Pair<*, *>
                }) ?: error("No required Serializable for key: extra::clinic_id in the intent: $this")
                presenter.syneTecFavoriteDelegate.clinicId = (medicalOrganizationId.first as Number).toLong()
                presenter.syneTecFavoriteDelegate.markSyneTecFavorite(true)
            }
        }
    }

    companion object
}
