/*
 * Shows a dental checkup's extra facts as plain text rows in a vertical container, with an
 * empty-state label beside it. initPresenter builds the presenter from the action processor and
 * hands it the medical data id from the fragment's arguments. The presenter then calls showItems
 * and showEmptyState. The refresh, pull-to-refresh, paging and load-more callbacks are accepted
 * and ignored.
 */
package dental.checkup.details

import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import bindings.bindView
import components.ComponentsHolder
import dental.resources.LayoutIds
import dental.resources.ResourceIds
import fragments.BaseFragment
import me.ondoc.data.models.StringStringMapEntry
import pelneza.PelneZaView
import resources.StringRes

/** A dental checkup's extra facts (`extra::med_data_id`), a row each: its title and text. */
class PelneZaAdditionalInfoFragment : BaseFragment(), PelneZaView {

    override val titleResId: Int = StringRes.dental_additional_info

    override val layoutResId: Int = LayoutIds.fragment_dental_checkup_additional_info

    override lateinit var presenter: pelneza.PelneZaPresenter<PelneZaView>

    private val rows: LinearLayout by bindView(ResourceIds.fdcai_container_rows)
    private val emptyLabel: TextView by bindView(ResourceIds.fdcai_tv_empty)

    override fun initPresenter() {
        presenter = pelneza.PelneZaPresenter<PelneZaView>(ComponentsHolder.actionProcessor()).apply {
            // Falls back to -1 when the arguments lack the id; requireArguments throws if the
            // fragment has no arguments at all.
            setMedicalDataId(requireArguments().getLong("extra::med_data_id", -1L))
        }
    }

    override fun showItems(items: List<StringStringMapEntry>) {
        // Clears the old rows first, so a second call replaces the list instead of appending to
        // it.
        rows.removeAllViews()
        // Each entry becomes one unstyled TextView, e.g. key "Tooth" and value "14" show "Tooth:
        // 14".
        items.forEach { entry -> rows.addView(TextView(requireContext()).apply { text = "${entry.key}: ${entry.value}" }) }
    }

    override fun showEmptyState(show: Boolean) {
        emptyLabel.isVisible = show
    }

    override fun setRefreshState(isInProgress: Boolean, error: Throwable?) {}

    override fun setPullToRefreshEnabled(value: Boolean) {}

    override fun setPagingEnabled(value: Boolean) {}

    override fun setCanLoadMore(value: Boolean) {}
}
