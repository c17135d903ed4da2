/*
 * Screen for editing an analysis's indicators: showIndicators receives the list to display and
 * builds the RecyclerView adapter on first use, and refreshIndicators redraws it. Row events come
 * back through IndicatorEditCallbacks: add and delete requests go to the presenter's indicator
 * delegate, the apply menu item calls applyChanges, and closeEditing closes the screen. The
 * medical data id is read from the arguments in onCreate and handed to the presenter.
 */
package analysis.indicators

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import views.ViewFinder
import delegates.ExaminationDetailsPresenter
import components.ComponentsHolder
import app.android.ext.closeScreen
import fragments.BaseFragment
import auth.flow.LogoutView
import me.ondoc.data.models.local.LocalAnalysisIndicatorModel
import menus.MenuRes
import recycler.LinearSpacingDecoration
import resources.LayoutIds
import resources.ResourceIds
import strings.StringRes

class AnalysisIndicatorsEditFragment : BaseFragment(), View.OnClickListener, IndicatorEditCallbacks, ExaminationDetailsPresenter, LogoutView {

    /**
     * lateinit: onCreate uses it, so initPresenter must have run before onCreate or the access
     * throws.
     */
    override lateinit var presenter: AnalysisAddEditIndicatorsPresenter

    private var adapter: IndicatorsAdapter? = null

    override val titleResId: Int = StringRes.analysis_indicators

    override val layoutResId: Int get() = LayoutIds.fragment_analysis_indicators_edit

    override fun onClick(v: View) = Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

        // A missing arguments bundle or a missing key both give -1, the same value written when a
        // destination has no id.
        presenter.setMedicalDataId(arguments?.getLong("extra::med_data_id", -1) ?: -1)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(MenuRes.apply, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            ResourceIds.action_apply -> {
                presenter.analysisAddEditIndicatorsDelegate.applyChanges()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onAddIndicator() {
        presenter.analysisAddEditIndicatorsDelegate.addIndicator()
    }

    /**
     * Delete taps in a row arrive here, so the tapped indicator is passed to removeIndicator.
     */
    override fun onIndicatorEdited(model: LocalAnalysisIndicatorModel) {
        presenter.analysisAddEditIndicatorsDelegate.removeIndicator(model)
    }

    override fun refreshIndicators() {
        // Redraws every row from the adapter's current items without handing it a new list.
        adapter?.notifyDataSetChanged()
    }

    override fun showIndicators(indicators: List<LocalAnalysisIndicatorModel>) {
        // The recycler is set up only on the first call; later calls just give the new list to the
        // existing adapter.
        if (adapter == null) {
            val recycler = indicatorsRecycler
            recycler.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            recycler.itemAnimator = DefaultItemAnimator()
            recycler.addItemDecoration(LinearSpacingDecoration(requireContext(), RecyclerView.VERTICAL))
            recycler.setHasFixedSize(true)
            // The fragment acts as the adapter's callbacks, so add and delete requests forwarded
            // by the adapter arrive in onAddIndicator and onIndicatorEdited above.
            adapter = IndicatorsAdapter(requireContext(), this)
            recycler.adapter = adapter
        }
        adapter?.setItems(indicators)
    }

    /**
     * Selection events are ignored on this screen.
     */
    override fun onItemSelected(which: Long) {
    }

    val indicatorsRecycler: RecyclerView by ViewFinder.bindFragmentView(this, ResourceIds.faie_rv_indicators)

    override fun closeEditing() {
        closeScreen()
    }

    override fun initPresenter() {
        presenter = AnalysisAddEditIndicatorsPresenter(ComponentsHolder.usecases(), ComponentsHolder.processor())
    }
}
