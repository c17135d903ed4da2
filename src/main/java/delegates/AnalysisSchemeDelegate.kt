package delegates

import me.ondoc.data.models.AnalysisSchemeTypeModel
import presentation.BasePresenter
import processing.ActionProcessor
import repository.AppRouter
import rx.applySchedulers

/** A screen that takes the chosen scheme's name. */
interface AnalysisSchemeView {
    fun onSchemeNameSelected(result: String)
}

/** Fetches the chosen scheme type's scheme and hands its name to the screen; progress shows meanwhile. */
class AnalysisSchemeDelegate<V>(
    private val usecases: AppRouter,
    processor: ActionProcessor,
) : BasePresenter<V, String>(processor) {

    fun selectScheme(model: AnalysisSchemeTypeModel) {
        (view as? ProgressView)?.handleProgress(true, null)
        addDisposable(subscribe(usecases.getAnalysisScheme(model.id).applySchedulers(), this))
    }

    override fun onPrepare() {
        dispatch(key(), this)
    }

    override fun onNext(result: String) {
        (view as? AnalysisSchemeView)?.onSchemeNameSelected(result)
    }

    override fun onComplete() {
        (view as? ProgressView)?.handleProgress(false, null)
    }

    override fun onError(error: Throwable) {
        (view as? ProgressView)?.handleProgress(false, error)
    }
}
