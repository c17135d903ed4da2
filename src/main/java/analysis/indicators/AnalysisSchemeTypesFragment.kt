/*
 * Lists analysis scheme types and returns the one the user picks to the calling screen. Loading
 * starts in refreshData through the presenter's list delegate, and setLoading swaps the progress
 * bar and the list while it runs. Tapping a row hands the model to the presenter's scheme
 * delegate. onSchemeNameSelected sets an OK result carrying the scheme name. handleProgress closes
 * the screen once progress ends without an error.
 */
package analysis.indicators

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.android.ext.closeScreen
import app.android.ext.resultOk
import app.android.ext.setFragmentResult
import app.authflow.RefreshableFragment
import screen.intentOf
import auth.flow.LogoutView
import bindings.bindView
import delegates.AnalysisSchemeView
import delegates.AnalyzesTypesListView
import delegates.ErrorView
import delegates.ProgressView
import di.ComponentsHolder
import me.ondoc.data.models.AnalysisSchemeTypeModel
import recycler.MarginItemDecoration
import stdlib.kotlin.android.ui.widgets.RefreshLayout
import uicommon.R
import app.view.ext.setVisibleOrGone
import core.R as CoreR

class AnalysisSchemeTypesFragment : RefreshableFragment(), AnalyzesTypesListView, AnalysisSchemeView,
        ProgressView,
        ErrorView,
        LogoutView,
        AnalysisSchemeTypesCallbacks {

    private val recyclerView: RecyclerView by bindView(android.R.id.list)

    private val progressBar: ProgressBar by bindView(R.id.progress)

    override fun showLogoutProgress() {
    }

    override fun refreshData() {
        presenter.analyzesTypesListDelegate.loadAnalyzesTypes()
    }

    /**
     * Errors are reported and keep the screen open; progress ending with no error closes the
     * screen.
     */
    override fun handleProgress(isInProgress: Boolean, error: Throwable?) {
        progressDelegate().setInProgress(isInProgress)

        when {
            error != null -> reportError(error = error)
            !isInProgress -> closeScreen()
        }
    }

    override fun onSchemeNameSelected(result: String) {
        setFragmentResult(
                resultOk(), intentOf(
                "extra::analysis_scheme_name" to result
        )
        )
    }

    override fun getLayoutRes(): Int = R.layout.fragment_recycler_view

    override fun getTitleRes(): Int = CoreR.string.templates

    /**
     * Row taps are not handled here but passed to the presenter's scheme delegate.
     */
    override fun onItemSelected(model: AnalysisSchemeTypeModel) {
        presenter.analysisSchemeDelegate.selectScheme(model)
    }

    /**
     * The progress bar and the list are never visible at the same time.
     */
    override fun setLoading(isLoading: Boolean) {
        progressBar.setVisibleOrGone(isLoading)
        recyclerView.setVisibleOrGone(!isLoading)
    }

    /**
     * Created on the first showAnalysisSchemes call; later calls find it already set and leave the
     * shown items unchanged.
     */
    private var adapter: AnalysisSchemeTypesAdapter? = null

    override fun showAnalysisSchemes(analyzesTypes: List<AnalysisSchemeTypeModel>) {
        if (adapter == null) {
            adapter = AnalysisSchemeTypesAdapter(requireContext(), this)
                    .also {
                        it.setItems(analyzesTypes)
                    }
            recyclerView.adapter = adapter
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Pull-to-refresh is switched off, and the safe call covers layouts that lack this
        // container.
        val refreshLayout = view.findViewById<RefreshLayout>(R.id.container_refresh)
        refreshLayout?.setCanRefresh(false)

        recyclerView.run {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            itemAnimator = DefaultItemAnimator()
            // Adds the default margin between rows.
            addItemDecoration(
                    MarginItemDecoration(
                            requireActivity(),
                            CoreR.dimen.margin_default,
                            false
                    )
            )
        }
    }

    override fun showLogoutDone() {
    }

    override fun showError(error: Throwable) {
        reportError(error = error)
    }

    override lateinit var presenter: AnalysisSchemeTypesPresenter

    /**
     * Builds the presenter from the shared use cases and action processor.
     */
    override fun createPresenter() {
        presenter = AnalysisSchemeTypesPresenter(
                ComponentsHolder.usecases(),
                ComponentsHolder.processor()
        )
    }
}
