/*
 * Shows completed treatment plans in a ListViewFragment, with an empty state of text and an image
 * when the list is empty. The presenter's completedTreatmentPlansDelegate is the list's data
 * source and also opens a chosen plan. Clicks forwarded by ZenreVoAdapter's onItemClick land in
 * onItemClick here and go to that delegate, while openTreatmentPlanDetails does the navigation to
 * the details screen. When that details screen returns the update result code, the list reloads
 * and the same code is passed on to this screen's caller. The membership status comes from the
 * view model in onCreate and goes to the adapter, which uses it to tint row icons.
 */
package zenrevo

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import analytics.Analytics
import auth.flow.LogoutView
import di.provideProcessor
import di.provideUseCases
import emptyview.EmptyLayoutIds
import fragmentext.setFragmentResult
import app.android.ext.setResultHandler
import app.authflow.ListViewFragment
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.data.models.vm.ZenreVoViewModel
import membership.EmcMembershipStatus
import app.navigation2.Navigator
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import mvp.ListDataSource
import app.resources.DrawableRes
import resultcodes.getUpdateSize
import strings.StringRes
import treatmentplans.TreatmentPlanCallbacks
import viewmodel.CompletedTreatmentPlansViewModel

class CompletedTreatmentPlansFragment :
    ListViewFragment<ZenreVoViewModel, ZenreVoViewModel, ZenreVoAdapter>(),
    TreatmentPlanCallbacks,
    LogoutView,
    ZenreVoCallbacks {

    private val viewModel: CompletedTreatmentPlansViewModel by viewModel()
    private val navigator: Navigator<Destination> by inject(Destination.qualifier())

    override lateinit var presenter: CompletedTreatmentPlansPresenter

    /**
     * Starts at DEFAULT and is replaced in onCreate; createAdapter hands the current value to the
     * adapter, which keeps the value it was built with.
     */
    private var emcMembershipStatus: EmcMembershipStatus = EmcMembershipStatus.DEFAULT

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read before initialize() is called, so this holds the view model's value as it stands at
        // that point.
        this.emcMembershipStatus = viewModel.emcMembershipStatus
        this.viewModel.initialize()
    }

    @Suppress("DEPRECATION")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The !! throws if the fragment's root view has no child with this id; the empty layout
        // from getEmptyLayoutRes is where these views are looked up.
        view.findViewById<TextView>(android.R.id.text1)!!.setText(StringRes.empty_treatment_plans_completed)
        view.findViewById<ImageView>(android.R.id.icon)!!.setImageResource(DrawableRes.ph_empty_treatments)

        // Logs a screen view event each time the view is created, with a fixed source value.
        Analytics.track(
            "Archive screen view",
            mapOf("source" to "\u041d\u0430\u043f\u0440\u0430\u0432\u043b\u0435\u043d\u0438\u044f")
        )
        // Only a result from the treatment plan details destination that carries the update code
        // triggers a reload; every other result is ignored.
        setResultHandler { resultCode, _, sourceDestination ->
            if (sourceDestination is Destination.GarneZoDetails.View.TreatmentPlanDetails && resultCode == getUpdateSize()) {
                presenter.completedTreatmentPlansDelegate.loadData(false)
                // Forwards the same update code to this screen's own caller after the reload is
                // started.
                setFragmentResult(getUpdateSize())
            }
        }
    }

    override fun getTitleRes(): Int {
        return StringRes.treatment_plan_completed
    }

    override fun initPresenter() {
        presenter = CompletedTreatmentPlansPresenter(provideUseCases(), provideProcessor())
    }

    /**
     * Reads the lateinit presenter, so initPresenter must run before the base class asks for the
     * data source, or this throws.
     */
    override val dataSource: ListDataSource<ZenreVoViewModel, *>
        get() = presenter.completedTreatmentPlansDelegate

    override fun createAdapter(): ZenreVoAdapter {
        return ZenreVoAdapter(requireContext(), this, emcMembershipStatus)
    }

    override fun getEmptyLayoutRes(): Int {
        return EmptyLayoutIds.empty_view_with_image
    }

    /**
     * Passes null as the first argument, followed by the plan id and the medical record id.
     */
    override fun openTreatmentPlanDetails(treatmentPlanId: Long, medRecordId: Long) {
        navigator.forwardTo(Destination.GarneZoDetails.View.TreatmentPlanDetails(null, treatmentPlanId, medRecordId))
    }

    /**
     * Adapter clicks and plan selections both end in the delegate's openTreatmentPlan, using the
     * model's id and medical record id.
     */
    override fun onItemClick(model: ZenreVoViewModel) {
        onPlanSelected(model)
    }

    override fun onPlanSelected(model: ZenreVoViewModel) {
        presenter.completedTreatmentPlansDelegate.openTreatmentPlan(treatmentPlanId = model.id, medRecordId = model.medicalRecordId)
    }
}
