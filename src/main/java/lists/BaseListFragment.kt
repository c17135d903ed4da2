package lists

import android.os.Bundle
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.lifecycleScope
import app.authflow.ListViewFragment
import app.common.Destroyable2
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import listing.ListDelegateBase
import recycler.BaseRecyclerAdapter
import stdlib.kotlin.android.ui.widgets.RefreshLayout
import ui.ResourceIds

/**
 * A list screen with a query field (search_et_query): what is typed is searched by the list's data
 * source ([ListDelegateBase.onSearch]) once typing pauses; the field's keyboard action goes to
 * [editorActionListener].
 */
abstract class BaseListFragment<ListItem, CallbackModel, Adapter> : ListViewFragment<ListItem, CallbackModel, Adapter>() where
Adapter : BaseRecyclerAdapter<ListItem, CallbackModel>,
Adapter : Destroyable2 {

    lateinit var queryView: EditText
        private set

    /** The search of the text typed, running until typing pauses. */
    var searchJob: Job? = null

    open val editorActionListener: TextView.OnEditorActionListener? = null

    fun refreshLayout(): RefreshLayout? = refreshLayout

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        queryView = view.findViewById(ResourceIds.search_et_query)!!
        super.onViewCreated(view, savedInstanceState)
        queryView.setOnEditorActionListener(editorActionListener)
        bindQueryDebounce()
    }

    private var queryWatcher: TextWatcher? = null

    /** Searches the text typed 300 ms after the last change (the watcher set before is replaced). */
    fun bindQueryDebounce() {
        queryWatcher?.let(queryView::removeTextChangedListener)
        queryWatcher = queryView.doAfterTextChanged { text ->
            searchJob?.cancel()
            searchJob = viewLifecycleOwner.lifecycleScope.launch {
                delay(QUERY_DEBOUNCE_MS)
                (dataSource as? ListDelegateBase<*, *>)?.onSearch(text?.toString().orEmpty().trim())
            }
        }
    }

    /** The toolbar's up button: a screen that handles it returns true. */
    open fun onHomePressed(): Boolean = false

    override fun onDestroyView() {
        searchJob?.cancel()
        super.onDestroyView()
    }

    private companion object {
        const val QUERY_DEBOUNCE_MS = 300L
    }
}
