/*
 * Single-choice, searchable list of specializations that returns the picked one as its result and
 * then closes. The presenter's list delegate receives the doctor id from the arguments and acts as
 * both the search listener and the data source. A picked row goes from onItemSelected to
 * onSpecializationSelected, which puts the id/name pair into the result intent.
 */
package doctor.selection

import android.content.Intent
import android.os.Bundle
import android.view.View
import delegates.ListDelegateBase
import di.ComponentsHolder
import listing.ListDelegateCallbacks
import me.ondoc.data.models.SpecializationModel
import navigation.closeScreen
import navigation.resultOk
import navigation.setFragmentResult
import recycler.SelectionMode
import app.welsavio.BaseSelectableSearchFragment
import strings.StringRes

class SpecializationFragment : BaseSelectableSearchFragment<SpecializationModel, Pair<Long, String>, SpecializationAdapter>(),
        ListDelegateCallbacks,
        SpecializationCallbacks {

    var multiSelect = false
    override fun getSearchListener(): ListDelegateBase<SpecializationModel, *> =
        presenter.listDelegate as ListDelegateBase<SpecializationModel, *>
    override val dataSource get() = getSearchListener()
    override fun getQueryHintRes(): Int = StringRes.search_specialization

    lateinit override var presenter: SpecializationPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing doctor id becomes -1L.
        this.presenter.listDelegate.setDoctorId(arguments?.getLong("extra::doctor_id") ?: -1L)

        // Selection is forced to single, so one pick ends the screen.
        setItemSelectionMode(SelectionMode.SINGLE)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Pull-to-refresh is switched off; the safe call allows for a screen without a refresh
        // layout.
        this.refreshLayout?.canRefresh = false
    }

    override fun newAdapter(selectionMode: SelectionMode): SpecializationAdapter {
        return SpecializationAdapter(requireContext(), selectionMode, this)
    }

    override fun createPresenter() {
        this.presenter = SpecializationPresenter(ComponentsHolder.processor())
    }

    override fun onItemSelected(item: Pair<Long, String>) = onSpecializationSelected(item)

    /**
     * Overriding this method is what ends the chain. The interface default would call
     * onItemSelected, which calls back here without end.
     */
    override fun onSpecializationSelected(model: Pair<Long, String>) {
        setFragmentResult(
            this.resultOk(),
            Intent().apply {
                // Kotlin's Pair is Serializable, so the Serializable overload of putExtra stores
                // it.
                putExtra("extra::specialization", model)
            }
        )

        closeScreen()
    }
}
