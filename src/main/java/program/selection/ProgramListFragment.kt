/*
 * Shows the medical programs as a list. The base ListViewFragment draws the items that the
 * presenter supplies as its data source, through a ProgramListAdapter. A tapped row gives its
 * program id to the presenter. The fragment's openProgram moves the navigator forward to that
 * program's details destination.
 */
package program.selection

import androidx.recyclerview.widget.RecyclerView
import app.authflow.ListViewFragment
import auth.flow.LogoutView
import di.ComponentsHolder
import me.ondoc.data.wrappers.ProgramModelWrapper
import me.ondoc.patient.core.navigation.Destination
import mvp.ListDataSource
import app.navigation2.Navigator
import org.koin.android.ext.android.inject

/** The medical programs: the plainest screen of [ProgramListPresenter]; a program opens its details. */
class ProgramListFragment : ListViewFragment<ProgramModelWrapper, ProgramModelWrapper, ProgramListAdapter>(), ProgramListView, LogoutView {
    /**
     * Assigned in initPresenter. Reading it earlier, for example through dataSource, throws.
     */
    override lateinit var presenter: ProgramListPresenter<ProgramListView>

    /**
     * Resolved lazily from Koin under the Destination qualifier.
     */
    private val navigator: Navigator<Destination> by inject(Destination.qualifier())

    override val titleResId: Int = R.string.partners_programs_my

    override val dataSource: ListDataSource<ProgramModelWrapper, *>
        get() = presenter

    /**
     * Builds the presenter from ComponentsHolder's use cases and processor.
     */
    override fun initPresenter() {
        presenter = ProgramListPresenter(ComponentsHolder.usecases(), ComponentsHolder.processor())
    }

    override fun createAdapter(): ProgramListAdapter = ProgramListAdapter(requireContext(), this)

    override fun createItemDecorations(): List<RecyclerView.ItemDecoration> = emptyList()

    override fun onItemSelected(item: ProgramModelWrapper) {
        // Hands only the id to the presenter instead of navigating here.
        presenter.openProgram(item.id)
    }

    override fun openProgram(id: Long) {
        // Pushes the program's details destination onto the navigator's stack.
        navigator.forwardTo(Destination.CysaVan.ProgramDetails(id))
    }
}
