/*
 * Searchable list screen for the services of one clinic price-list section, built on
 * SearchBaseFragment with a ServiceListAdapter. The search presenter's list delegate serves as
 * both the search listener and the data source. onViewCreated gives that delegate the clinic and
 * section ids from the arguments and sets the title. Pull-to-refresh is turned off, but the
 * refresh layout's spinner still shows loading progress. Paging follows the last value passed to
 * setPagingEnabled.
 */
package feature.pricelist

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.clinic.view.PriceItemView
import app.welsavio.SearchBaseFragment
import commonui.CommonLayouts
import di.ComponentsHolder
import lists.ListDelegateBase
import me.ondoc.data.models.PriceListItemModel
import me.ondoc.data.models.PriceListModel
import mvp.ListDataSource
import recycler.AdapterCallbacks
import resources.StringRes
import app.android.ext.setTitleText
import searchui.LayoutRes
import stdlib.kotlin.android.ui.widgets.RefreshLayout
import widgets.WidgetIds

class PriceListFragment : SearchBaseFragment<PriceListItemModel, PriceListModel, ServiceListAdapter>(), PriceItemView,
        AdapterCallbacks<PriceListModel> {
    override lateinit var presenter: SearchPresenter

    /**
     * Backs isPagingEnabled and starts true, so paging stays on until setPagingEnabled turns it
     * off.
     */
    private var refreshEnabled = true

    private val emptyViewRes: Int
        get() = CommonLayouts.empty_view_with_title

    private val refreshView: RefreshLayout?
        get() {
            return requireView().findViewById(WidgetIds.container_refresh)
        }

    override fun getQueryHintRes() = StringRes.search_examination_service

    override val searchListener: ListDelegateBase<PriceListItemModel, *>
        get() = presenter.listDelegate

    override fun getLayoutRes(): Int = LayoutRes.fragment_search_base

    override val dataSource: ListDataSource<PriceListItemModel, *>
        get() = searchListener

    override val isPagingEnabled: Boolean
        get() = refreshEnabled

    override fun createAdapter(): ServiceListAdapter {
        return ServiceListAdapter(requireContext(), this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setPaddingPending(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Disables only the pull gesture; showProgress still toggles the refresh indicator.
        refreshView?.setCanRefresh(false)

        // The layout must contain a TextView with android.R.id.text1, or the !! throws.
        view.findViewById<TextView>(android.R.id.text1)!!.setText(StringRes.search_service_empty)

        // The -1 default covers a missing key and the elvis covers absent arguments, so the
        // delegate gets -1 in both cases.
        presenter.listDelegate.setClinicId(arguments?.getLong("extra::clinic_id", -1L) ?: -1L)
        presenter.listDelegate.setPriceListId(arguments?.getLong("extra::section_id", -1L) ?: -1L)
        setTitleText(arguments?.getString("extra::title_string", null))
    }

    override fun showProgress(progress: Boolean) {
        refreshView?.isRefreshing = progress
    }

    override fun getEmptyLayoutRes(): Int {
            return emptyViewRes
        }

    override fun setPagingEnabled(enabled: Boolean) {
        this.refreshEnabled = enabled
    }

    override fun initPresenter() {
        presenter = SearchPresenter(ComponentsHolder.actionProcessor())
    }

    /**
     * Taps on list items are ignored.
     */
    override fun onItemSelected(item: PriceListModel) {}
}
