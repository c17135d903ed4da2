/*
 * Loads the showcase's analyses for the chosen categories and lists them with their cart buttons.
 * It also shows the cart's count and price range, and buttons to the filter, the orders and the
 * checkout. AnalyzesListViewModel loads once when created and again each time the filter
 * dispatches a selection, keeping only the newest request's result. The fragment combines the
 * model's screen state with the cart's contents and redraws the list and the summary when either
 * changes.
 */
package analyzes.ui

import analyzes.AnalysisUiModel
import analyzes.AnalyzesCart
import analyzes.AnalyzesShowcaseUseCase
import analyzes.R
import analyzes.categories.filter.FilterUpdatesDispatcher
import analyzes.toUiModels
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analysis.bindAnalysisItem
import app.navigation2.Navigator
import app.ui.base.BaseViewBindingFragment
import databinding.AnalysisShowcaseBinding
import databinding.FragmentAnalyzesListBinding
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import locale.LocaleProvider
import me.ondoc.patient.core.navigation.Destination
import model.AnalysisResponse
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.formatPrice
import ui.priceRange

/** The showcase's analyses in the chosen categories; the filter's choice reloads them. */
class AnalyzesListViewModel(
    private val useCase: AnalyzesShowcaseUseCase,
    filterUpdates: FilterUpdatesDispatcher,
) : ViewModel() {
    /**
     * error holds the last failure's message. A successful load sets it back to null because it
     * replaces the whole state.
     */
    data class ScreenState(val analyses: List<AnalysisResponse> = emptyList(), val categoryIds: List<Long> = emptyList(), val error: String? = null)

    private val state = MutableStateFlow(ScreenState())
    val screen: StateFlow<ScreenState> = state
    /**
     * The running load. The next load cancels it, so an older answer can't overwrite a newer
     * selection.
     */
    private var loadJob: Job? = null

    init {
        // When an update is already replayed, the collector below loads it. Otherwise a load with
        // no category ids starts here, so the screen isn't left empty.
        if (filterUpdates.updates.replayCache.isEmpty()) load(emptyList())
        viewModelScope.launch {
            filterUpdates.updates.collect { if (it is FilterUpdatesDispatcher.Update.SelectedCategories) load(it.categoryIds) }
        }
    }

    fun load(categoryIds: List<Long>) {
        loadJob?.cancel()
        // On failure the previous analyses stay on screen while the ids and the message are
        // updated, so the filter then opens with the ids that failed.
        loadJob = viewModelScope.launch {
            useCase.analyses(categoryIds)
                .onSuccess { state.value = ScreenState(it, categoryIds) }
                .onFailure { error -> state.update { it.copy(categoryIds = categoryIds, error = error.message) } }
        }
    }
}

/** The analyses showcase: analyses to put in the cart, its categories filter, and the checkout. */
class AnalyzesListFragment : BaseViewBindingFragment<FragmentAnalyzesListBinding>(R.layout.fragment_analyzes_list, FragmentAnalyzesListBinding::bind) {
    private val viewModel: AnalyzesListViewModel by viewModel()
    private val cart: AnalyzesCart by inject()
    private val localeProvider: LocaleProvider by inject()
    private val navigator: Navigator<Destination> by inject(Destination.qualifier())
    private val adapter = ShowcaseAdapter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(viewBinding) {
            toolbar.setTitle(R.string.nav_item_analyzes)
            rvAnalyses.layoutManager = LinearLayoutManager(requireContext())
            rvAnalyses.adapter = adapter
            btnCategories.setOnClickListener {
                // The filter opens with the ids of the last load, whether it succeeded or failed.
                navigator.forwardTo(Destination.Analyzes.CategoriesFilter(viewModel.screen.value.categoryIds))
            }
            btnOrders.setOnClickListener { navigator.forwardTo(Destination.Analyzes.OrdersList) }
            btnCheckout.setOnClickListener { navigator.forwardTo(Destination.Analyzes.CollectPersonalData) }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // The rows are built with the set of ids in the cart, so each row can tell whether its
            // analysis is already added.
            viewModel.screen.combine(cart.analyses) { screen, inCart -> screen to inCart }.collect { (screen, inCart) ->
                adapter.submit(screen.analyses, screen.analyses.toUiModels(inCart.map { it.id }.toSet()))
                with(viewBinding) {
                    tvError.text = screen.error
                    tvError.isVisible = screen.error != null
                    // An empty cart shows its own text. Otherwise the string takes the number of
                    // analyses and the formatted range between the cart's two totals.
                    tvCart.text = if (inCart.isEmpty()) getString(R.string.analyzes_showcase_cart_empty) else getString(
                        R.string.analyzes_showcase_cart, inCart.size,
                        formatPrice(priceRange(cart.totalFrom(), cart.totalTo(), false), requireContext(), localeProvider.locale()),
                    )
                    // Checkout needs at least one analysis in the cart.
                    btnCheckout.isEnabled = inCart.isNotEmpty()
                }
            }
        }
    }

    private inner class ShowcaseAdapter : RecyclerView.Adapter<ShowcaseAdapter.Holder>() {
        private var analyses: List<AnalysisResponse> = emptyList()
        /**
         * rows must match analyses in order and count, because adding looks up analyses at the
         * row's position. submit is handed rows built from that same list.
         */
        private var rows: List<AnalysisUiModel> = emptyList()

        inner class Holder(val binding: AnalysisShowcaseBinding) : RecyclerView.ViewHolder(binding.root)

        fun submit(analyses: List<AnalysisResponse>, rows: List<AnalysisUiModel>) {
            this.analyses = analyses
            this.rows = rows
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(AnalysisShowcaseBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount() = rows.size

        /**
         * Removal goes by the row's id, while adding needs the whole AnalysisResponse, which comes
         * from the parallel list.
         */
        override fun onBindViewHolder(holder: Holder, position: Int) {
            val row = rows[position]
            holder.binding.bindAnalysisItem(
                holder, row, row, localeProvider.locale(),
                onAnalysisClicked = { navigator.forwardTo(Destination.Analyzes.AnalysisCard(row.analysisId), sharedElement = it) },
                onAddToCart = { cart.add(analyses[position]) },
                onRemoveFromCart = { cart.remove(row.analysisId) },
            )
        }
    }
}
