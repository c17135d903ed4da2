/*
 * Loads the indicator list of one analysis and hands it to the view. setMedicalDataId has to run
 * before viewIsReady, because readiness starts the query. The query reads Realm on an io thread
 * and copies the indicators out of Realm. It then renumbers them by position and delivers them on
 * the main thread to onNext. Errors are dropped, so on failure the view simply gets no list.
 */
package app.garnezo.analysis

import actions.ActionProcessor
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.realm.Realm
import me.ondoc.data.models.AnalysisIndicatorDetailsModel
import me.ondoc.data.models.AnalysisModel
import presentation.BasePresenter

class AnalysisIndicatorsPresenter<View : AnalysisIndicatorsView>(
    processor: ActionProcessor,
) : BasePresenter<View, List<AnalysisIndicatorDetailsModel>>(processor), TaggedAnalysisView<View> {
    /**
     * Stays -1 until setMedicalDataId is called.
     */
    private var medicalDataId = -1L

    companion object {
        private fun queryIndicators(medicalDataId: Long): List<AnalysisIndicatorDetailsModel> {
            // use closes the Realm afterwards. copyFromRealm returns unmanaged copies, which stay
            // readable after that close and on the main thread. A missing record or null
            // indicators gives an empty list.
            return Realm.getDefaultInstance().use { persistence ->
                (AnalysisModel.findById(persistence, medicalDataId)?.indicators ?: listOf())
                    .let(persistence::copyFromRealm)
            }
        }

        // Each indicator gets its position in the list as id.
        private fun indexIndicators(indicators: List<AnalysisIndicatorDetailsModel>) = Flowable.just(
            indicators.mapIndexed { index, model -> model.apply { id = index.toLong() } }
        )
    }

    override fun onError(error: Throwable) = Unit

    override fun resubscribe() {
        dispatch(key(), this)
    }

    fun observeIndicators(): Flowable<List<AnalysisIndicatorDetailsModel>> {
        // The id is captured when this method runs, not on subscription. A later setMedicalDataId
        // therefore does not affect a stream already built.
        return Flowable.just(medicalDataId)
            .map(::queryIndicators)
            .flatMap(::indexIndicators)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun onNext(result: List<AnalysisIndicatorDetailsModel>) {
        view?.showIndicators(result)
    }

    fun requestIndicators() {
        // Each call starts a fresh query. Earlier subscriptions are not cancelled here.
        addDisposable(subscribe(observeIndicators(), this))
    }

    override fun setMedicalDataId(medicalDataId: Long) {
        this.medicalDataId = medicalDataId
    }

    override fun viewIsReady(isFirstStart: Boolean) {
        super.viewIsReady(isFirstStart)
        // Runs on every ready call, not only the first start, so the list is re-read each time.
        requestIndicators()
    }
}
