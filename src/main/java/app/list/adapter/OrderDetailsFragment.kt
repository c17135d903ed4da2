/*
 * Shows one analyses order that its destination carries. The destination's isPreparation flag
 * chooses both the title and the kind of row each analysis becomes, so the two always agree.
 * Tapping an analysis row forwards to that analysis's card and passes the tapped view along as the
 * shared element.
 */
package app.list.adapter

import analyzes.R
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.appointment.status.StatusColorMapper
import app.list.items.AnalysisListItem
import app.navigation2.Navigator
import app.ui.NavigationConfig
import app.ui.setupAppBar
import databinding.FragmentAnalyzesOrderDetailsBinding
import me.ondoc.patient.core.navigation.Destination
import navigation.ui.BindingDestinationFragment
import org.koin.android.ext.android.inject

/** An order's details: its number, status and payment, and its analyses or how to prepare for them. */
class OrderDetailsFragment : BindingDestinationFragment<FragmentAnalyzesOrderDetailsBinding, Destination.Analyzes.AnalyzesOrderDetails>(
    R.layout.fragment_analyzes_order_details, FragmentAnalyzesOrderDetailsBinding::bind,
) {
    /**
     * This is the navigator registered under the Destination qualifier, the same one the orders
     * list uses to open this screen.
     */
    private val navigator: Navigator<Destination> by inject(Destination.qualifier())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val order = destination.analyzesItemModel
        val titleRes = if (destination.isPreparation) R.string.analyzes_showcase_order_preparation else R.string.analyzes_showcase_order_details
        with(viewBinding) {
            toolbar.setupAppBar(titleRes, NavigationConfig({ navigator.navigateBack() }))
            // An order without a number shows its id in the formatted text instead. For example, a
            // null number and id 42 give "42".
            tvNumber.text = getString(R.string.analyzes_showcase_order_number, order.number?.toString() ?: order.id.toString())
            // colorsFor gives a pair, and only its second part is used here, as the string
            // resource for the status text.
            tvStatus.setText(StatusColorMapper.colorsFor(order.status).second)
            tvPayment.setText(if (order.paymentState.isPaid) R.string.analyzes_showcase_order_paid else R.string.analyzes_showcase_order_unpaid)
            rvAnalyses.layoutManager = LinearLayoutManager(requireContext())
            // The click callback ignores its middle argument and uses only the analysis id and the
            // shared element.
            rvAnalyses.adapter = AnalysisAdapter { id, _, sharedElement -> navigator.forwardTo(Destination.Analyzes.AnalysisCard(id), sharedElement = sharedElement) }.apply {
                submit(order.analyses.map { if (destination.isPreparation) AnalysisListItem.PreparationItem(it) else AnalysisListItem.AnalysisItem(it) })
            }
        }
    }
}
