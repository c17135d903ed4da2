/*
 * Shows the categories filter's rows in a list and turns each search edit, tap and button press
 * into an event sent to the screen's model. The model is built with the category ids the showcase
 * put in the destination. Its state flow is collected for the view's lifetime, and only a loaded
 * state's category and subcategory rows reach the adapter. A category row sends toggle, expand and
 * collapse events, and a subcategory row sends removal events.
 */
package analyzes.categories.filter

import analyzes.R
import analyzes.ui.CategoryItemViewHolder
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.NavigationConfig
import app.ui.setupAppBar
import databinding.CategoryItemBinding
import databinding.FragmentCategoriesFilterBinding
import kotlinx.coroutines.launch
import me.ondoc.patient.core.navigation.Destination
import navigation.ui.BindingDestinationFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/** The showcase's categories filter: the plainest screen of [AnalyzesCategoriesFilterViewModel]. */
class AnalyzesCategoriesFilterFragment : BindingDestinationFragment<FragmentCategoriesFilterBinding, Destination.Analyzes.CategoriesFilter>(
    R.layout.fragment_categories_filter, FragmentCategoriesFilterBinding::bind,
) {
    /**
     * The ids selected on the showcase reach the model's constructor as its injection parameter.
     */
    private val viewModel: AnalyzesCategoriesFilterViewModel by viewModel { parametersOf(destination.selectedCategoryIds) }
    private val adapter = CategoriesAdapter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(viewBinding) {
            toolbar.setupAppBar(R.string.analyzes_showcase_categories, NavigationConfig({ viewModel.send(Back) }))
            rvCategories.layoutManager = LinearLayoutManager(requireContext())
            rvCategories.adapter = adapter
            // A null editable is sent as an empty query, so clearing the field still sends a
            // Search event rather than skipping it.
            etSearch.doAfterTextChanged { viewModel.send(Search(it ?: "")) }
            btnClear.setOnClickListener { viewModel.send(ClearSelection) }
            btnDone.setOnClickListener { viewModel.send(Done) }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // Any state but Content gives an empty list. The filter keeps only CategoryItem rows,
            // so Header, Loading and Empty rows never reach the adapter, and the cast in
            // onBindViewHolder cannot meet them.
            viewModel.state.collect { state ->
                adapter.submit((state as? State.Content)?.categories.orEmpty().filter { it is CategoryFilter.CategoryItem })
            }
        }
    }

    private inner class CategoriesAdapter : RecyclerView.Adapter<CategoryItemViewHolder>() {
        private var rows: List<CategoryListItem> = emptyList()

        fun submit(rows: List<CategoryListItem>) {
            this.rows = rows
            // The whole list is redrawn on every state, since the adapter keeps no diff of its
            // rows.
            notifyDataSetChanged()
        }

        /**
         * A toggled category goes out as CategoryToggled and a toggled subcategory as
         * CategoryRemoved, each carrying the new checked state.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = CategoryItemViewHolder(
            onCategorySelected = { item, isChecked ->
                when (item) {
                    is CategoryListItem.Category -> viewModel.send(CategoryToggled(item, isChecked))
                    is CategoryListItem.Subcategory -> viewModel.send(CategoryRemoved(item, isChecked))
                }
            },
            binding = CategoryItemBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            openChildCategories = { viewModel.send(CategoryExpanded(it as CategoryListItem.Category)) },
            closeChildCategories = { viewModel.send(CategoryCollapsed(it as CategoryListItem.Category)) },
        )

        override fun getItemCount() = rows.size

        override fun onBindViewHolder(holder: CategoryItemViewHolder, position: Int) = holder.bind(rows[position] as CategoryFilter.CategoryItem)
    }
}
