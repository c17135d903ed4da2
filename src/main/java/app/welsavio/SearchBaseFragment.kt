/*
 * Search screen base that connects a query EditText to a list delegate's onSearch. When the view
 * is created it sets the hint and an editor-action listener, then attaches a debounced text-change
 * stream tied to the view lifecycle. Typed text reaches onSearch trimmed, after passing
 * isQueryValid, while the keyboard search action sends the raw text right away.
 */
package app.welsavio

import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.authflow.ListViewFragment
import app.ui.debounceTextChanges
import listing.ListDelegateBase
import recycler.BaseRecyclerAdapter
import search.SearchListView
import searchres.IdRes
import searchres.LayoutRes
import viewbinder.bindView
import viewext.hideKeyboard
import viewext.textValue

abstract class SearchBaseFragment<Item, Model, Adapter : BaseRecyclerAdapter<Item, Model>> :
    ListViewFragment<Item, Model, Adapter>(),
    SearchListView {
    abstract val searchListener: ListDelegateBase<Item, *>

    abstract fun getQueryHintRes(): Int

    val queryView: EditText by bindView(IdRes.search_et_query)

    override fun getEmptyLayoutRes(): Int = LayoutRes.empty_view_simple_search

    fun onModelChanged(model: Model) {}

    override fun getLayoutRes(): Int = LayoutRes.fragment_search_base

    /**
     * The query view is set up before the base class's onViewCreated runs.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupSearchView()
        super.onViewCreated(view, savedInstanceState)
    }

    private fun setupSearchView() {
        queryView.also {
            it.setHint(getQueryHintRes())
            it.setOnEditorActionListener(getEditorActionListener())
        }
        bindQueryDebounce()
    }

    /**
     * Only IME_ACTION_SEARCH is consumed by returning true; any other action returns false, so the
     * default handling applies.
     */
    open fun getEditorActionListener() = TextView.OnEditorActionListener { view, actionId, _ ->
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            queryView.hideKeyboard()
            searchListener.onSearch(view.textValue())
            true
        } else {
            false
        }
    }

    fun bindQueryDebounce() {
        // The stream runs in viewLifecycleOwner.lifecycleScope, so it is cancelled when the
        // fragment's view is destroyed, and this call needs the view to exist already.
        queryView.debounceTextChanges(
            viewLifecycleOwner.lifecycleScope,
            ::onQueryChanged,
            250L,
            1,
            ::isQueryValid
        )
    }

    private fun onQueryChanged(text: String) {
        searchListener.onSearch(text.trim())
    }

    private fun isQueryValid(text: String): Boolean {
        // Empty text passes, so clearing the field still triggers a search; otherwise "a" (length
        // 1) fails and "ab" (length 2) passes.
        return text.isEmpty() || text.length >= 2
    }
}
