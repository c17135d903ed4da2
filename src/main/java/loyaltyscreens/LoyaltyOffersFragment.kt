/*
 * Lists a loyalty program's offers: initPresenter builds a LoyaltyListPresenter over one offers
 * request turned into a Flowable, and the presenter hands the loaded list to showItems, which
 * fills a plain ArrayAdapter with one row per offer.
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

/** A loyalty program's offers from the server; with no program id (0), the patient's own program's. */
class LoyaltyOffersFragment : BaseFragment(), LoyaltyListView<LoyaltyOffer> {

    override lateinit var presenter: LoyaltyListPresenter<LoyaltyOffer>

    private val listView: ListView by bindView(R.id.fll_list)

    override val layoutResId: Int = R.layout.fragment_loyalty_list

    override val titleResId: Int = R.string.loyalty_offers

    override fun initPresenter() {
        // A missing or zero program_id becomes null, so Retrofit leaves the query parameter out: 0
        // gives null, 42 stays 42.
        val programId = requireArguments().getLong("extra::program_id").takeIf { it != 0L }
        presenter = LoyaltyListPresenter(get<LoyaltyEndpoints>().getOffers(programId).toFlowable(), ComponentsHolder.processor())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.requireViewById<TextView>(R.id.fll_tv_empty).setText(R.string.loyalty_no_offers)
    }

    override fun showItems(items: List<LoyaltyOffer>) {
        // Attached when the answer arrives, so an empty answer then shows the no-offers text set
        // in onViewCreated.
        listView.emptyView = requireView().requireViewById(R.id.fll_tv_empty)
        // Each row is the title, a line break, then the text.
        listView.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, items.map { "${it.title}\n${it.text}" })
    }
}
