/*
 * Toolbar search screen that sends typed queries to the delegate from getSearchListener(). In
 * onViewCreated it sets the hint and editor action, binds focus handling on the optional
 * container, starts a debounced text stream in its own main-thread scope and wires the optional
 * clear button. The scope is kept in searchJob and cancelled in onDestroyView; the screen result
 * starts as canceled, and the up button closes the screen.
 */
package app.welsavio

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import app.android.ext.closeScreen
import app.android.ext.resultCanceled
import app.android.ext.setScreenResult
import app.authflow.ListViewFragment
import app.ui.debounceTextChanges
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import listing.ListDelegateBase
import recycler.BaseRecyclerAdapter
import search.SearchListView
import searchres.IdRes
import searchres.LayoutRes
import viewbinder.bindOptionalView
import viewbinder.bindView
import viewext.hideKeyboard
import views.showKeyboard
import views.textString

abstract class SimpleSearchFragment<Item, Model, Adapter : BaseRecyclerAdapter<Item, Model>> :
    ListViewFragment<Item, Model, Adapter>(),
    SearchListView {
    abstract fun getSearchListener(): ListDelegateBase<Item, *>

    abstract fun getQueryHintRes(): Int

    val queryView: EditText by bindView(IdRes.search_et_query)
    val clearButton: ImageButton? by bindOptionalView(IdRes.search_btn_clear)
    private val searchContainer: ViewGroup? by bindOptionalView(IdRes.search_container)

    /**
     * Scope created by bindQueryDebounce; cancelling it in onDestroyView stops pending debounced
     * callbacks once the view is gone.
     */
    var searchJob: CoroutineScope? = null
        private set

    /**
     * Subclasses may override this; isQueryValid checks it only for non-empty text.
     */
    open val minQueryLength: Int = 2

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupToolbar(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed so that onOptionsItemSelected is called for the home item.
        setHasOptionsMenu(true)
        // The screen result starts as resultCanceled() before any search happens.
        setScreenResult(resultCanceled())
    }

    override fun onDestroyView() {
        searchJob?.cancel()
        searchJob = null
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            onHomePressed()
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    open fun onHomePressed(): Boolean {
        closeScreen()
        return true
    }

    override fun getEmptyLayoutRes(): Int = LayoutRes.empty_view_simple_search

    fun onModelChanged(model: Model) {}

    override fun getLayoutRes(): Int = LayoutRes.fragment_search_simple

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupSearchView()
        bindClearButton()
        super.onViewCreated(view, savedInstanceState)
    }

    private fun bindClearButton() {
        clearButton?.also {
            it.setOnClickListener(::onClearClicked)
        }
        // Sets the initial visibility from the current text. After that, a text listener keeps it
        // in sync, including text that isQueryValid drops.
        clearButton?.isVisible = !queryView.text.isNullOrEmpty()
        queryView.doAfterTextChanged { clearButton?.isVisible = !it.isNullOrEmpty() }
    }

    private fun onClearClicked(view: View) {
        // Setting null empties the field, which hides the clear button through the
        // doAfterTextChanged listener; the keyboard then reopens for a new query.
        queryView.setText(null)
        queryView.showKeyboard()
    }

    private fun setupSearchView() {
        queryView.also {
            it.setHint(getQueryHintRes())
            it.setOnEditorActionListener(getEditorActionListener())
        }
        // Skipped when the layout has no search_container.
        searchContainer?.bindFocus()
        bindQueryDebounce()
    }

    open fun getEditorActionListener() = TextView.OnEditorActionListener { view, actionId, _ ->
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            queryView.hideKeyboard()
            // Sends the untrimmed text without the length check, unlike the debounced path.
            getSearchListener().onSearch(view.textString())
            true
        } else {
            false
        }
    }

    private fun onQueryChanged(text: String) {
        clearButton?.also { it.isVisible = text.isNotEmpty() }
        getSearchListener().onSearch(text.trim())
    }

    private fun isQueryValid(text: String): Boolean {
        // With the default of 2, "a" fails and "ab" passes; the length is checked before
        // onQueryChanged trims, so " a" counts as 2.
        return text.isEmpty() || text.length >= minQueryLength
    }

    fun bindQueryDebounce() {
        // A plain Dispatchers.Main scope rather than the view lifecycle scope, so it stays alive
        // until onDestroyView cancels it.
        searchJob = CoroutineScope(Dispatchers.Main)
        val job = searchJob ?: return
        queryView.debounceTextChanges(job, ::onQueryChanged, 250L, 1, ::isQueryValid)
    }
}
