/*
 * Shows a clinic's directions as a plain list, filtered by the query as the patient types. The
 * presenter is built from the arguments in onCreate, bound in onViewCreated, unbound in
 * onDestroyView and destroyed in onDestroy, so it outlives a rebuilt view. It answers through
 * showItems, showEmptyState and showError, and each of these finds its views through the current
 * view, doing nothing once there is none.
 */
package feature.pricelist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import app.clinic.view.DirectionListPresenter
import app.clinic.view.DirectionsView
import catalog.DirectionType
import di.ComponentsHolder
import me.ondoc.data.models.DirectionModel
import recycler.SelectionMode

/**
 * A clinic's medical directions ("extra::clinic_id"; those given in "EXTRA_DIRECTIONS", else the
 * clinic's kept on the device), searched by name as the patient types.
 */
class ClinicDirectionsSearchFragment : Fragment(), DirectionsView {

    private lateinit var presenter: DirectionListPresenter<DirectionsView>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the array is given it goes to the presenter as a list; when absent, null goes
        // instead.
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val given = (requireArguments().getSerializable("EXTRA_DIRECTIONS") as Array<DirectionType>?)?.toList()
        presenter = DirectionListPresenter(ComponentsHolder.actionProcessor(), given)
        // The clinic id is -1 when the argument is missing.
        presenter.setClinicId(requireArguments().getLong("extra::clinic_id", -1L))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_clinic_directions_search, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The presenter is bound first, so the results of the load below have a view to reach.
        presenter.bind(this as DirectionsView)
        // Every edit sends the whole query at once, with no delay.
        view.findViewById<EditText>(R.id.fcds_query)!!.doAfterTextChanged { presenter.onSearch(it?.toString().orEmpty()) }
        presenter.loadData(false)
    }

    override fun onDestroyView() {
        presenter.unbind()
        super.onDestroyView()
    }

    override fun onDestroy() {
        presenter.destroy()
        super.onDestroy()
    }

    override fun showItems(items: List<DirectionModel>) {
        val list = view?.findViewById<LinearLayout>(R.id.fcds_list) ?: return
        // Rows are rebuilt from scratch on each call, so the list holds only the latest items.
        list.removeAllViews()
        items.forEach { direction ->
            list.addView(TextView(requireContext()).apply {
                text = direction.name
                // The padding is in raw pixels, not dp: 24 px above and below each row.
                setPadding(0, PADDING, 0, PADDING)
            })
        }
    }

    override fun showEmptyState(show: Boolean) {
        view?.findViewById<View>(R.id.fcds_empty)?.isVisible = show
    }

    /**
     * Only an error is shown here; the progress flag is not used.
     */
    override fun setRefreshState(isInProgress: Boolean, error: Throwable?) {
        error?.let(::showError)
    }

    /**
     * Pull-to-refresh, paging, load-more and selection are accepted and ignored, since this screen
     * offers none of them.
     */
    override fun setPullToRefreshEnabled(value: Boolean) {}

    override fun setPagingEnabled(value: Boolean) {}

    override fun setCanLoadMore(value: Boolean) {}

    override fun showError(error: Throwable) {
        // The message is written into the empty-state view, which is then shown.
        view?.findViewById<TextView>(R.id.fcds_empty)?.apply {
            text = error.message
            isVisible = true
        }
    }

    override fun applySelectionMode(mode: SelectionMode) {}

    private companion object {
        const val PADDING = 24
    }
}
