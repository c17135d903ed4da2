/*
 * Lists a loyalty program's points transactions the way the offers screen lists offers, through
 * LoyaltyListPresenter over one request. The months filter is read from the arguments both for the
 * request and for the empty text, so the two agree.
 */
package loyaltyscreens

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import bindings.bindView
import di.ComponentsHolder
import fragments.BaseFragment
import org.koin.android.ext.android.get

/**
 * A loyalty program's points transactions from the server (with no program id, 0, the patient's
 * own program's): only those expiring within the months its caller may give (FILTER_EXPIRE_BEFORE_DATE).
 */
class LoyaltyPointsTransactionsFragment : BaseFragment(), LoyaltyListView<LoyaltyPointsTransaction> {

    override lateinit var presenter: LoyaltyListPresenter<LoyaltyPointsTransaction>

    private val listView: ListView by bindView(R.id.fll_list)

    override val layoutResId: Int = R.layout.fragment_loyalty_list

    override val titleResId: Int = R.string.loyalty_points

    /**
     * Null only when the key is absent, so a stored 0 still counts as a filter; getInt alone would
     * read a missing key as 0 too.
     */
    private val months: Int? get() = arguments?.takeIf { it.containsKey("FILTER_EXPIRE_BEFORE_DATE") }?.getInt("FILTER_EXPIRE_BEFORE_DATE")

    override fun initPresenter() {
        // Zero or a missing id becomes null, so the request names no program.
        val programId = requireArguments().getLong("extra::program_id").takeIf { it != 0L }
        presenter = LoyaltyListPresenter(get<LoyaltyEndpoints>().getPointsTransactions(programId, months).toFlowable(), ComponentsHolder.processor())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With a filter the month count is the string's format argument, e.g. months = 3 is passed
        // as 3.
        view.requireViewById<TextView>(R.id.fll_tv_empty).text =
            if (months == null) getString(R.string.loyalty_no_points) else getString(R.string.loyalty_no_points_expiring, months)
    }

    override fun showItems(items: List<LoyaltyPointsTransaction>) {
        listView.emptyView = requireView().requireViewById(R.id.fll_tv_empty)
        // Each row is the loyalty_points_transaction string formatted with the date, the signed
        // amount and the description.
        listView.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1,
            items.map { getString(R.string.loyalty_points_transaction, it.date, it.amount, it.description) })
    }
}
