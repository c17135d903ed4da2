/*
 * Lets the user pick a specialization from a searchable list and returns it as the screen's
 * result. initPresenter builds the presenter from ComponentsHolder and gives its delegate the
 * clinic id argument. onViewCreated wires the toolbar back button, the clear button and the search
 * field; each text change goes to the delegate as a filter. Tapping an item sets an OK result
 * carrying its id and name, then closes the screen.
 */
package app.specialization

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import app.android.ext.closeScreen
import app.android.ext.lazyLongArgument
import app.android.ext.setFragmentResult
import app.authflow.ListViewFragment
import app.components.ComponentsHolder
import app.coreui.IdRes
import app.fragment.base.createIntent
import app.icons.IconRes
import app.presenter.ListDataSource
import app.presenter.ViewState
import app.resources.StringRes
import app.searchui.SearchIdRes
import app.searchui.SearchLayoutRes
import bindings.bindView
import androidx.core.widget.addTextChangedListener
import draneLio.SpecializationView
import me.ondoc.data.models.SpecializationModel

class SpecializationSearchFragment :
    ListViewFragment<SpecializationModel, SpecializationModel, SpecializationAdapter>(),
    ViewState, SpecializationView {

    override lateinit var presenter: SpecializationPresenter
    /**
     * -1 when the argument is absent; the value is passed unchanged to setClinicId.
     */
    private val clinicIdArg by lazyLongArgument("extra::clinic_id", -1L)
    private val layoutRes: Int = SearchLayoutRes.fragment_search_country_prefix

    override fun getLayoutRes(): Int {
        return layoutRes
    }

    private val toolbar: Toolbar by bindView(IdRes.toolbar)

    val searchEdit: EditText by bindView(SearchIdRes.search_et_query)

    val clearView: ImageView by bindView(SearchIdRes.search_btn_clear)

    override val dataSource: ListDataSource<SpecializationModel, *>
        get() = presenter.specializationsDelegate


    override fun createAdapter(): SpecializationAdapter {
        return SpecializationAdapter(requireContext(), this)
    }

    override fun onItemSelected(model: SpecializationModel) {
        // The keys extra::entry_id and extra::specialization carry the picked model's id and name
        // to the caller.
        var intent = createIntent("extra::entry_id" to model.id, "extra::specialization" to model.name)
        setFragmentResult(Activity.RESULT_OK, intent)
        closeScreen()
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        searchEdit.setHint(getString(StringRes.specialization))
        toolbar.setNavigationIcon(IconRes.ic_arrow_back)
        // Back in the toolbar finishes the whole activity, not just this fragment.
        toolbar.setNavigationOnClickListener { activity?.finish() }
        clearView.setOnClickListener { searchEdit.setText("") }
        // Progress shows before any data arrives; showProgress sets the list's refresh state.
        showProgress(true)
        // Runs on every edit, including the empty text the clear button sets, so clearing sends an
        // empty filter query.
        searchEdit.addTextChangedListener { text ->
            presenter.specializationsDelegate.filterSpecializations(
                text.toString()
            )
        }
    }

    override fun initPresenter() {

        var b = ComponentsHolder
        var p = b.processor()
        var e = b.patientEndpoints

        var presenterVal = SpecializationPresenter(p, e)
        presenter = presenterVal

        // The clinic id is given to the delegate as soon as the presenter exists.
        presenter.specializationsDelegate.setClinicId(clinicIdArg)
    }

    /** SpecializationView's progress is the list's refresh state. */
    override fun showProgress(isVisible: Boolean) = setRefreshState(isVisible, null)

    /** SpecializationView's paging is the list's. */
    override fun setPaginationState(canLoadMore: Boolean) = setCanLoadMore(canLoadMore)
}
