/*
 * Provides a search overlay: a list screen with a query field whose searches, quick filters and
 * specialization picks go to a search delegate, which is the presenter unless a screen names
 * another. When a choice becomes a full filter diff, showFilterDiff hands it to the parent
 * SearchCoordinator, which applies it to the results and hides this overlay. The toolbar's
 * navigation click likewise goes to the parent's back handling. Each time the overlay is shown,
 * the query from its arguments is put back in the field after a short delay and the keyboard is
 * opened.
 */
package search.complex

import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import complexsearch.R
import extensions.hideKeyboard
import extensions.setMarginRes
import extensions.showKeyboard
import extensions.textString
import kotlinx.coroutines.cancel
import lists.BaseListFragment
import logging.Logger
import recycler.BaseRecyclerAdapter
import recycler.TypedItem
import app.search.SearchContract
import app.search.SimpleSearchView
import searchkit.putSpecializationTriple
import app.ui.viewholders.SpecializationCallbacks
import androidx.appcompat.R as AppCompatR
import core.R as CoreR
import dimens.R as DimensR

@Suppress("LeakingThis")
abstract class SearchOverlayFragment<Adapter : BaseRecyclerAdapter<TypedItem, Unit>>
    : BaseListFragment<TypedItem, Unit, Adapter>(), SimpleSearchView,
    SpecializationCallbacks, FilterDiffListener {

    override val logEnabled = true

    override val layoutResId = R.layout.fragment_complex_search_overlay

    abstract override val presenter: mvp.PresenterView<*>

    /** The search the overlay runs: its presenter unless a screen names another. */
    open fun getOverlayDelegate(): SearchContract<*> = presenter as SearchContract<*>

    /** The list's loader: the overlay's search. */
    open fun getListDelegate(): lists.ListDelegateBase<*, *> = getOverlayDelegate()

    /** The query field's hint (0: the layout's own). */
    @androidx.annotation.StringRes
    open val queryHintRes: Int = 0

    /**
     * Builds the view that is set as the list's empty view. This fragment passes itself as the
     * listener, so diffs from that view come back through its own listener methods.
     */
    abstract fun createContentView(callbacks: FilterDiffListener): View

    override fun getEmptyLayoutRes(): Int = -1

    override val editorActionListener = TextView.OnEditorActionListener { view, actionId, _ ->
        when (actionId) {
            // Only the search action is consumed: it hides the keyboard and passes the field's
            // text to the delegate. Other actions return false and are left to the field.
            EditorInfo.IME_ACTION_SEARCH -> {
                queryView.hideKeyboard()
                getOverlayDelegate().onQueryChanged(view.textString())
                true
            }

            else -> false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setEmptyView(createContentView(this))
        if (queryHintRes != 0) queryView.setHint(queryHintRes)
        // On a fresh start, an empty query just focuses the field and opens the keyboard. A
        // non-empty query goes through onHiddenChanged(false), so it is applied the same way as
        // when the overlay is shown again.
        if (savedInstanceState == null) {
            val queryText = arguments?.getString("search_filter_tag::query")

            if (queryText.isNullOrEmpty()) {
                queryView.requestFocus()
                queryView.showKeyboard()
            } else {
                onHiddenChanged(false) //the query will be applied there
            }
        }
        // no click handling on the overlay background
        view.setOnClickListener(null)
    }

    override fun setupToolbar(displayHomeAsUp: Boolean) {
        // If the view has no toolbar, only a warning is logged and navigation is left unchanged.
        val toolbar = view?.findViewById<View>(CoreR.id.toolbar) as? Toolbar
        if (toolbar == null) {
            if (logEnabled) {
                Logger.warn(loggerTag, "initSupportActionBar($displayHomeAsUp) was called, but view contain no toolbar!")
            }
            return
        }

        // replace the back arrow icon
        toolbar.setNavigationIcon(AppCompatR.drawable.abc_ic_ab_back_material)

        // navigation click acts as "on back"
        toolbar.setNavigationOnClickListener(::handleNavigationClick)
    }

    private fun handleNavigationClick(view: View) {
        onHomePressed()
    }

    private fun applyInitialQuery() {
        // apply initial query
        arguments?.getString("search_filter_tag::query")?.takeIf { it.isNotEmpty() }?.let {
            queryView.setText(it)
        }
        // After the text is restored, the caret is placed at its end.
        queryView.requestFocusFromTouch()
        queryView.setSelection(queryView.length())
        queryView.showKeyboard()
    }

    override fun updateEmptyState(isVisible: Boolean) {
        // No SRL refresh when emptyView showing
        refreshLayout()?.canRefresh = !isVisible
        super.updateEmptyState(isVisible)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // The query is applied 256 ms later, after this call returns, rather than during the
            // visibility change itself.
            queryView.postDelayed(::applyInitialQuery, 256L)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // add margins to the search container
        view?.findViewById<View>(R.id.search_container)?.setMarginRes(DimensR.dimen.margin_default)
    }

    /**
     * Hides the keyboard and passes the back press to the parent [SearchCoordinator].
     */
    override fun onHomePressed(): Boolean {
        // The keyboard is hidden before the parent decides whether to close the screen or hide
        // this overlay. A null parent skips the call; a parent that is not a SearchCoordinator
        // makes the cast throw.
        view?.hideKeyboard()
        (parentFragment as SearchCoordinator?)?.handleBackPress()
        return true
    }

    override fun applyQuickFilterDiff(quickFilterDiff: HashMap<String, Any>) {
        getOverlayDelegate().onFilterDiff(quickFilterDiff)
    }

    override fun onSpecializationSelected(specialization: Triple<Long, String, List<String>?>) {
        // The specialization is packed into a new diff map and sent to the delegate in the same
        // way as a quick filter.
        HashMap<String, Any>()
            .putSpecializationTriple(specialization)
            .let(getOverlayDelegate()::onFilterDiff)
    }

    /**
     * Just passes this diff to complex search parent.
     * It will be handled by complex search.
     */
    override fun showFilterDiff(filterDiff: HashMap<String, Any>) {
        view?.hideKeyboard()
        (parentFragment as SearchCoordinator?)?.applyFilterDiff(filterDiff)
    }

    /**
     * Shows the items and scrolls the list back to the top.
     */
    override fun showItems(items: List<TypedItem>) {
        super.showItems(items)
        getRecyclerView()?.scrollToPosition(0)
    }

    override fun showQuery(query: String) {
        // The running search job is cancelled before the text is replaced, and the debounce is
        // bound again afterwards.
        searchJob?.cancel()
        queryView.setText(query)
        bindQueryDebounce()
    }
}
