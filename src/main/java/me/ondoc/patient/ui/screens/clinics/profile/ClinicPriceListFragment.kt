/*
 * Shows a searchable list of one clinic's price list sections. The presenter's listDelegate serves
 * as both the search listener and the data source, and it gets the clinic id from the fragment
 * arguments in onViewCreated. Picking an item reopens ClinicPriceListActivity for that section,
 * which then shows PriceListFragment.
 */
package me.ondoc.patient.ui.screens.clinics.profile

import android.os.Bundle
import android.view.View
import android.widget.TextView
import bindings.bindOptionalView
import app.clinic.view.PriceListView
import app.welsavio.SearchBaseFragment
import app.common.R as CommonR
import app.components.ComponentsHolder
import app.list.ListDataSource
import app.list.ListDelegateBase
import app.resources.R
import app.search.R as SearchR
import app.strings.R as StringsR
import feature.pricelist.PriceListAdapter
import feature.pricelist.ServiceListPresenter
import me.ondoc.data.models.PriceListModel
import recycler.AdapterCallbacks
import stdlib.kotlin.android.ui.widgets.RefreshLayout

class ClinicPriceListFragment :
        SearchBaseFragment<PriceListModel, PriceListModel, PriceListAdapter>(),
        PriceListView,
        AdapterCallbacks<PriceListModel> {

    /**
     * Assigned only in initPresenter; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var presenter: ServiceListPresenter

    /**
     * Backs isPagingEnabled, and setPagingEnabled is the only place that changes it.
     */
    private var autoLoad = true

    private val searchTitleRes = StringsR.string.search_examination
    private val emptyViewRes = CommonR.layout.empty_view_with_title
    /**
     * Optional binding: if the layout has no container_refresh view, showProgress does nothing.
     */
    val refreshView: RefreshLayout? by bindOptionalView(R.id.container_refresh)
    private val chooseTitleRes = StringsR.string.search_choose_direction

    override fun getQueryHintRes(): Int = searchTitleRes

    override fun getLayoutRes(): Int = SearchR.layout.fragment_search_base

    override fun getEmptyLayoutRes(): Int = emptyViewRes

    override fun getTitleRes(): Int = chooseTitleRes

    override val isPagingEnabled: Boolean get() = autoLoad

    override fun setPagingEnabled(pagingEnabled: Boolean) {
        autoLoad = pagingEnabled
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setPaddingPending(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The !! throws if the layout has no text1 view.
        with(view.findViewById<TextView>(android.R.id.text1)!!) {
            setText(StringsR.string.search_examination_empty)
        }
        // The delegate gets -1 when arguments are missing or hold no clinic id.
        presenter.listDelegate.setClinicId(arguments?.getLong("extra::clinic_id", -1) ?: -1)
    }

    override val searchListener: ListDelegateBase<PriceListModel, *>
        get() = presenter.listDelegate

    /**
     * Search and data source are the same delegate, so a query and the list it shows always share
     * one state.
     */
    override val dataSource: ListDataSource<PriceListModel, *>
        get() = searchListener

    override fun showProgress(show: Boolean) {
        refreshView?.isRefreshing = show
    }

    override fun createAdapter(): PriceListAdapter = PriceListAdapter(requireContext(), this)

    override fun initPresenter() {
        presenter = ServiceListPresenter(ComponentsHolder.processor())
    }

    /**
     * The section id and title come from the picked row, and the clinic id uses the same -1
     * fallback as onViewCreated.
     */
    override fun onItemSelected(model: PriceListModel) {
        ClinicPriceListActivity.startWithSection(
                requireActivity(),
                arguments?.getLong("extra::clinic_id", -1) ?: -1,
                model.id,
                model.title
        )
    }
}
