/*
 * Adds item selection to a simple search screen. The selection mode must be set through
 * setItemSelectionMode before the adapter is built. A map of selected models, given by
 * setSelectedItems or restored from saved state, is handed to the adapter once in createAdapter
 * and then dropped. The adapter's own map is saved in onSaveInstanceState and read back in
 * onCreate. In multiple mode, a select button passes the selected models to onItemsSelected, and
 * an optional clear-choice menu item calls clearSelection and closes the screen.
 */
package app.welsavio

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.Button
import app.android.ext.closeScreen
import bindings.bindOptionalView
import recycler.Processor
import recycler.SelectionMode
import search.SelectableSearchView
import viewext.visibleOrGone as visible

/**
 * Параметры:
 *   1) Item
 *   2) Model
 *   3) Adapter: Processor<Item, Model>
 */
abstract class BaseSelectableSearchFragment<Item, Model, Adapter : Processor<Item, Model>> :
    SimpleSearchFragment<Item, Model, Adapter>(),
    SelectableSearchView<Item> {

    override fun getLayoutRes(): Int = searchres.LayoutRes.fragment_search_simple

    val selectButton: Button? by bindOptionalView(searchres.IdRes.fss_btn_select)
    private val clearChoiceEnabled = true
    /**
     * lateinit: createAdapter and initSelectButton read it, so setItemSelectionMode must run
     * before either or they throw.
     */
    private lateinit var itemSelectionMode: SelectionMode
    /**
     * Pending selection keyed by Long; null once the adapter has taken it.
     */
    private var selectedItems: HashMap<Long, Model>? = null

    final override fun setItemSelectionMode(selectionMode: SelectionMode) {
        itemSelectionMode = selectionMode
    }

    fun setSelectedItems(map: HashMap<Long, Model>) {
        selectedItems = map
    }

    open fun isClearChoiceEnabled(): Boolean = clearChoiceEnabled

    /**
     * The pending map is moved into the adapter and then cleared, so a second call starts with an
     * empty map. With nothing pending, the adapter also gets a new empty HashMap.
     */
    @Suppress("UNCHECKED_CAST")
    final override fun createAdapter(): Adapter {
        val adapter = newAdapter(itemSelectionMode)
        adapter.selectedItems = selectedItems ?: hashMapOf()
        selectedItems = null
        return adapter
    }

    abstract fun newAdapter(selectionMode: SelectionMode): Adapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores the map stored by onSaveInstanceState. Without a stored map the pending one is kept.
        selectedItems = savedInstanceState?.getSerializable(EXTRA_SELECTED_ITEMS) as HashMap<Long, Model>? ?: selectedItems
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        if (isClearChoiceEnabled()) {
            inflater.inflate(searchres.MenuRes.clear_choice, menu)
        }
    }

    /**
     * Returns true to mark the clear action as consumed after clearing and closing; other items go
     * to the parent.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            searchres.IdRes.action_clear_choice -> {
                clearSelection()
                closeScreen()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    open fun clearSelection() {
        // по умолчанию ничего не делаем
    }

    /**
     * getAdapter may be null before the adapter exists. In that case null is stored, and onCreate
     * then keeps whatever map is pending.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable(EXTRA_SELECTED_ITEMS, (getAdapter() as Processor<Item, Model>?)?.selectedItems)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initSelectButton()
    }

    fun initSelectButton() {
        // The button, if the layout has one, is shown only in MULTIPLE mode and is gone otherwise.
        selectButton?.visible = itemSelectionMode == SelectionMode.MULTIPLE
        selectButton?.setOnClickListener(selectClickListener)
    }

    /**
     * With no adapter, onItemsSelected receives an empty list; otherwise it receives the values of
     * the adapter's selection map, in that map's iteration order.
     */
    private val selectClickListener = View.OnClickListener {
        onItemsSelected(getAdapter()?.selectedItems?.values?.toList() ?: emptyList())
    }

    open fun onItemsSelected(models: List<Model>) {
    }

    companion object {
        private const val EXTRA_SELECTED_ITEMS = "SELECTED_ITEMS_OUT_STATE"
    }
}
