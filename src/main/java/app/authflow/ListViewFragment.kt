/*
 * A base fragment that shows pages of items from a data source in a RecyclerView and swaps to an
 * empty-view container when there is nothing to show. onViewCreated finds the list, applies any
 * pending bottom padding, then sets up the layout manager, animator, decorations and adapter
 * before wiring paging, with the fragment itself as the paging callbacks. The data source pushes
 * results back through showItems and showEmptyState, and onLoadMore asks it for the next page. The
 * empty-view flag is saved across recreation and applied again to each new view, while the delayed
 * empty-view task is cancelled in onDestroyView.
 */
package app.authflow

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.Destroyable2
import dk.Pagination
import dk.PaginationCallbacks
import ek.PaginationBuilder
import hr0.ListDataSource
import hr0.ListView
import mt.DimenRes
import views.gone
import pu0.hide
import views.setBottomPadding
import pu0.show
import recycler.AdapterCallbacks
import recycler.BaseRecyclerAdapter
import recycler.DividerItemDecoration
import w7.bindView
import xf0.LayoutRes

abstract class ListViewFragment<ListItem, CallbackModel, Adapter> : RefreshableFragment(),
    ListView<ListItem>,
    AdapterCallbacks<CallbackModel>,
    PaginationCallbacks where
Adapter : BaseRecyclerAdapter<ListItem, CallbackModel>,
Adapter : Destroyable2 {

    // Source of the list data: refreshData asks it for a full reload, and onLoadMore asks it for
    // the next page.
    abstract val dataSource: ListDataSource<ListItem, *>

    private var adapter: Adapter? = null
    fun getAdapter(): Adapter? = adapter

    private var recyclerView: RecyclerView? = null
    fun getRecyclerView(): RecyclerView? = recyclerView
    // Binds paging to the current recyclerView, so it only works after onViewCreated has assigned
    // the list; setupPaging calls it at that point.
    open fun getRecyclerViewBinder(): PaginationBuilder<RecyclerView, RecyclerView.OnScrollListener> {
        return Pagination.with(recyclerView, this)
    }

    // Added as a scroll listener in onViewCreated only when a subclass overrides it with a
    // non-null value.
    open val scrollListener: RecyclerView.OnScrollListener? = null
    private var recycledViewPool: RecyclerView.RecycledViewPool? = null
    val emptyViewContainer: FrameLayout? by bindView(android.R.id.empty)
    // The last empty state requested; it is written to saved state and applied again to each newly
    // created view.
    private var emptyViewVisible: Boolean = false
    fun isEmptyViewVisible(): Boolean = emptyViewVisible
    fun setEmptyViewVisible(value: Boolean) { emptyViewVisible = value }

    // Lets callers ask for bottom padding before the view exists; onViewCreated applies it once
    // the list is found.
    private var paddingPending: Boolean = false

    // True only when onCreate received no saved state, so it stays false after a configuration
    // change or process restore.
    var isFirstLaunch: Boolean = true
        private set
    private var pullToRefreshEnabled: Boolean = true
    private var canLoadMore: Boolean = false

    /**
     * if true (default) - data will be loaded on scroll to the bottom
     * if false - data paging will be disabled
     */
    private var pagingEnabled: Boolean = true
    open val isPagingEnabled: Boolean
        get() = pagingEnabled

    override fun isPullToRefreshEnabled(): Boolean = pullToRefreshEnabled

    // Posted with a 512 ms delay by updateEmptyState, so a short empty moment between loads does
    // not flash the empty view.
    val showEmptyRunnable: Runnable = Runnable {
        recyclerView?.gone()
        showEmptyContainer()
    }

    open fun showEmptyContainer() {
        emptyViewContainer?.show()
    }

    override val isRefreshing: Boolean
        get() = isRefreshInProgress()

    /**
     * disables refreshing when the data loading is blocked
     */
    override fun isRefreshBlocked(): Boolean = !isLoadMoreAllowed() || !isPagingEnabled

    // The value -1 means no custom empty layout; onCreateView inflates one only when a subclass
    // returns a real layout id.
    open fun getEmptyLayoutRes(): Int = -1

    override fun getLayoutRes(): Int = LayoutRes.fragment_recycler_view

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)!!

        if (getEmptyLayoutRes() != -1) {
            // Requires a FrameLayout with android.R.id.empty in the layout; the custom layout is
            // attached to it as a child.
            val emptyLayout: FrameLayout = view.findViewById<FrameLayout>(android.R.id.empty)!!
            inflater.inflate(getEmptyLayoutRes(), emptyLayout, true)
        }

        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isFirstLaunch = savedInstanceState == null
        emptyViewVisible = savedInstanceState?.getBoolean(
            IS_EMPTY_VIEW_VISIBLE_OUT_STATE,
            false
        ) ?: false
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(IS_EMPTY_VIEW_VISIBLE_OUT_STATE, emptyViewVisible)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = findRecyclerView(view)

        if (paddingPending) {
            applyBottomPadding()
        }

        setupRecyclerView()
        setupPaging()

        // Applies the restored flag again; when it is true, the list is hidden only after the
        // usual 512 ms delay.
        updateEmptyState(emptyViewVisible)

        if (scrollListener != null) {
            recyclerView?.addOnScrollListener(scrollListener!!)
        }
    }

    override fun onDestroyView() {
        // Cancels any pending empty-view task so it cannot run against the old view, then releases
        // the adapter built for that view.
        getUiHandler().removeCallbacks(showEmptyRunnable)
        adapter?.destroy()
        super.onDestroyView()
    }

    abstract fun createAdapter(): Adapter

    open fun setupPaging() {
        getRecyclerViewBinder().also { paging ->
            paging.setLoadingItemEnabled(isPagingEnabled)
            paging.setLoadingThreshold(10)
            paging.build()
        }
    }

    open fun setupRecyclerView() {
        recyclerView?.setRecycledViewPool(recycledViewPool)
        recyclerView?.setLayoutManager(createLayoutManager())
        recyclerView?.setItemAnimator(createItemAnimator())
        createItemDecorations().forEach { itemDecoration ->
            recyclerView?.addItemDecoration(itemDecoration)
        }
        // A new adapter is built for each created view and replaces the previous one, which
        // onDestroyView has already destroyed.
        adapter = createAdapter()
        recyclerView?.setAdapter(adapter)
    }

    open fun findRecyclerView(view: View): RecyclerView {
        // The layout must contain android.R.id.list; otherwise the non-null assertion throws.
        return view.findViewById<RecyclerView>(android.R.id.list)!!
    }

    open fun createItemAnimator(): RecyclerView.ItemAnimator = DefaultItemAnimator()

    open fun createItemDecorations(): List<RecyclerView.ItemDecoration> = listOf(DividerItemDecoration(requireActivity()))

    open fun createLayoutManager(): RecyclerView.LayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

    override fun setPullToRefreshEnabled(value: Boolean) {
        pullToRefreshEnabled = value
    }

    override fun setPagingEnabled(value: Boolean) {
        pagingEnabled = value
    }

    override fun setCanLoadMore(value: Boolean) {
        canLoadMore = value
    }

    // Open so subclasses can add their own conditions; isRefreshBlocked returns true whenever this
    // is false or paging is disabled.
    open fun isLoadMoreAllowed(): Boolean {
        return canLoadMore
    }

    fun setPaddingPending(value: Boolean) {
        paddingPending = value
    }

    fun applyBottomPadding() {
        val padding = resources.getDimensionPixelOffset(DimenRes.padding_bottom_recycler_view_with_fab)
        recyclerView?.setBottomPadding(padding)
    }

    override fun showItems(items: List<ListItem>) {
        // The adapter update is posted to the view's queue, while the empty state changes at once;
        // with no view, the items are not passed on.
        view?.post {
            adapter?.setItems(items)
        }
        updateEmptyState(items.isEmpty())
    }

    open fun scrollToTopDelayed() {
        recyclerView?.scrollToPosition(0)
        // Jumps straight to the top, then after 500 ms runs a smooth scroll to position 0 as well.
        recyclerView?.postDelayed({ recyclerView?.smoothScrollToPosition(0) }, 500)
    }

    override fun onLoadMore() {
        // Skips page loads while a refresh is running or paging is off, so a page request and a
        // full reload do not overlap.
        if (!isRefreshing && isPagingEnabled) {
            dataSource.loadData(isPaging = true)
        }
    }

    override fun showEmptyState(show: Boolean) {
        updateEmptyState(show)
    }

    open fun updateEmptyState(showEmpty: Boolean) {
        emptyViewVisible = showEmpty
        // Removing the earlier task first means only the latest request counts: true followed by
        // false within 512 ms cancels the pending task, and the list stays visible.
        getUiHandler().removeCallbacks(showEmptyRunnable)
        if (showEmpty) {
            getUiHandler().postDelayed(showEmptyRunnable, 512)
        } else {
            emptyViewContainer?.hide()
            recyclerView?.show()
        }
    }

    override fun refreshData() {
        dataSource.loadData(false)
    }

    fun setEmptyView(emptyView: View) {
        // Replaces any earlier content of the container, including a layout inflated from
        // getEmptyLayoutRes.
        emptyViewContainer?.removeAllViews()
        emptyViewContainer?.addView(emptyView)
    }

    companion object {
        private const val IS_EMPTY_VIEW_VISIBLE_OUT_STATE = "IS_EMPTY_VIEW_VISIBLE_OUT_STATE"
    }
}
