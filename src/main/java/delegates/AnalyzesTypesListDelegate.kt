/*
 * Declares the contract of the scheme type list and loads the types for it through the router.
 * Loading shows until a result or an error arrives. Results reach onNext and errors reach onError,
 * and the view is reached by casts, so a view without these interfaces gets nothing.
 */
package delegates

import me.ondoc.data.models.AnalysisSchemeTypeModel
import presentation.BasePresenter
import processing.ActionProcessor
import repository.AppRouter
import rx.applySchedulers

/** A screen that lists the analysis scheme types. */
interface AnalyzesTypesListView {
    fun setLoading(isLoading: Boolean)

    fun showAnalysisSchemes(analyzesTypes: List<AnalysisSchemeTypeModel>)
}

/** Loads the analysis scheme types when the screen first starts, and again on [loadAnalyzesTypes]. */
class AnalyzesTypesListDelegate<V>(
    private val usecases: AppRouter,
    processor: ActionProcessor,
) : BasePresenter<V, List<AnalysisSchemeTypeModel>>(processor) {

    private val listView: AnalyzesTypesListView? get() = view as? AnalyzesTypesListView

    fun loadAnalyzesTypes() {
        listView?.setLoading(true)
        // This delegate observes the request, and the subscription is registered with
        // addDisposable.
        addDisposable(subscribe(usecases.getAnalyzesTypes().applySchedulers(), this))
    }

    override fun viewIsReady(isFirstStart: Boolean) {
        super.viewIsReady(isFirstStart)
        // Later starts keep what is already shown and do not reload.
        if (isFirstStart) loadAnalyzesTypes()
    }

    override fun onPrepare() {
        dispatch(key(), this)
    }

    override fun onNext(result: List<AnalysisSchemeTypeModel>) {
        listView?.setLoading(false)
        listView?.showAnalysisSchemes(result)
    }

    override fun onError(error: Throwable) {
        // Loading is hidden before the error is shown, and a view that is not an ErrorView only
        // stops loading.
        listView?.setLoading(false)
        (view as? ErrorView)?.showError(error)
    }
}
