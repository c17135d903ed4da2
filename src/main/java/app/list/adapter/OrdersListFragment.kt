/*
 * Loads the patient's analyses orders through AnalyzesShowcaseUseCase and shows them in a list
 * backed by SealedItemAdapter. Each load first replaces the list with one loading row. It then
 * shows order rows on success, or one retry row on failure, and that retry row calls load again.
 * Opening an order forwards to its details destination with isPreparation false and the tapped
 * view as the shared element.
 */
package app.list.adapter

import analyzes.AnalyzesShowcaseUseCase
import analyzes.R
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.navigation2.Navigator
import app.ui.NavigationConfig
import app.ui.TimeZoneProvider
import app.ui.base.BaseViewBindingFragment
import app.ui.setupAppBar
import databinding.FragmentAnalyzesOrdersBinding
import items.SealedItem
import kotlinx.coroutines.launch
import locale.LocaleProvider
import me.ondoc.patient.core.navigation.Destination
import org.koin.android.ext.android.inject

/** The patient's analyses orders; an order opens its details. A failed load leaves a retry row. */
class OrdersListFragment : BaseViewBindingFragment<FragmentAnalyzesOrdersBinding>(R.layout.fragment_analyzes_orders, FragmentAnalyzesOrdersBinding::bind) {
    private val useCase: AnalyzesShowcaseUseCase by inject()
    private val navigator: Navigator<Destination> by inject(Destination.qualifier())
    private val tzProvider: TimeZoneProvider by inject()
    private val localeProvider: LocaleProvider by inject()
    /**
     * Created in onViewCreated before the first load, so load must never run before that point.
     */
    private lateinit var adapter: SealedItemAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = SealedItemAdapter(
            orderClicked = { order, sharedElement ->
                navigator.forwardTo(Destination.Analyzes.AnalyzesOrderDetails(order, isPreparation = false), sharedElement = sharedElement)
            },
            onPageLoadRetryClicked = ::load,
            tzProvider = tzProvider,
            localeProvider = localeProvider,
        )
        with(viewBinding) {
            toolbar.setupAppBar(R.string.nav_analyzes_showcase_orders, NavigationConfig({ navigator.navigateBack() }))
            rvOrders.layoutManager = LinearLayoutManager(requireContext())
            rvOrders.adapter = adapter
        }
        load()
    }

    private fun load() {
        // Every load, a retry included, starts again from a single loading row, which replaces the
        // earlier orders or retry row.
        adapter.submit(listOf(SealedItem.Loading))
        // Because it runs in the view lifecycle's scope, the request is cancelled when the view is
        // destroyed, so the callbacks below never run against a destroyed view.
        viewLifecycleOwner.lifecycleScope.launch {
            useCase.orders()
                .onSuccess { orders ->
                    adapter.submit(orders.map { SealedItem.Order(it) })
                    // The empty text is set on every success but shown only when no orders came
                    // back. In that case the adapter gets an empty list and tvEmpty becomes
                    // visible.
                    viewBinding.tvEmpty.setText(R.string.analyzes_showcase_orders_empty)
                    viewBinding.tvEmpty.isVisible = orders.isEmpty()
                }
                .onFailure { adapter.submit(listOf(SealedItem.Retry)) }
        }
    }
}
