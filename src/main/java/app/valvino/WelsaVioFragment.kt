/*
 * The search overlay screen for clinics. It builds a WelsaVioPresenter from ComponentsHolder and
 * hands the presenter's overlay delegate to the base class as both its list delegate and its data
 * source. On create, it copies three boolean arguments into that delegate. Its adapter calls back
 * into the fragment, and the fragment passes clinic selections on to the same delegate.
 */
package app.valvino

import android.os.Bundle
import android.view.View
import routing.AnalyticsTracker
import app.specialization.ui.SpecializationGroupsView
import app.specialization.ui.quickFilterCallbacks
import auth.flow.LogoutView
import welsavio.WelsaVioFilterCallbacks
import di.ComponentsHolder
import lists.ListDelegateBase
import mvp.ListDataSource
import org.koin.android.ext.android.get
import res.StringRes
import search.complex.SearchOverlayFragment as ComplexSearchFragment
import search.complex.FilterDiffListener
import search.model.SearchType
import searchoverlay.SearchOverlayDelegate

open class WelsaVioFragment : ComplexSearchFragment<WelsaVioAdapter>(),
    WelsaVioFilterCallbacks, LogoutView, WelsaVioCallbacks {

    override fun initPresenter() {
        presenter = WelsaVioPresenter(
            usecases = ComponentsHolder.usecases,
            processor = ComponentsHolder.processor
        )
    }

    override fun getListDelegate(): ListDelegateBase<*, *> = getOverlayDelegate()

    override val dataSource get() = getOverlayDelegate()

    override fun getOverlayDelegate(): SearchOverlayDelegate<*> = presenter.welsaVioOverlayDelegate

    /**
     * The flags are read after super.onCreate, and a missing argument bundle or key leaves a flag
     * false.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this@WelsaVioFragment
            .presenter
            .welsaVioOverlayDelegate
            .let { delegate ->
                delegate
                    .setMedSearch(arguments?.getBoolean("extra::is_med_search", false) ?: false)
            }
        this@WelsaVioFragment
            .presenter
            .welsaVioOverlayDelegate
            .setOnlyMy(arguments?.getBoolean("extra::is_only_my", false) ?: false)
        this@WelsaVioFragment
            .presenter
            .welsaVioOverlayDelegate
            .setSortedSearch(arguments?.getBoolean("extra::is_sorted_search", false) ?: false)
    }

    override val queryHintRes: Int = StringRes.search_clinics

    override fun createAdapter(): WelsaVioAdapter =
        WelsaVioAdapter(context = requireContext(), callbacks = this)

    override fun createContentView(callbacks: FilterDiffListener): View {
        return SpecializationGroupsView(context = requireContext(),
            type = SearchType.CLINIC
        ).apply {
            // The base class supplies this listener, and it becomes the view's quick filter
            // callback.
            quickFilterCallbacks = callbacks
        }
    }

    override fun openClinicDetails(clinic: Pair<Long, String?>, address: Triple<Double?, Double?, String?>) {
        // Opening clinic details here only records an analytics event with the clinic id; the
        // address is not used.
        val tracker = get<AnalyticsTracker>()
        tracker.track(AnalyticsTracker.Event.ClinicOpened(clinic.first))
    }

    override fun onClinicSelected(clinicId: Long) {
        presenter.welsaVioOverlayDelegate.ixbeDex(clinicId)
    }

    /**
     * Reading presenter before initPresenter assigns it throws, because the property is lateinit.
     */
    override lateinit var presenter: WelsaVioPresenter

}
