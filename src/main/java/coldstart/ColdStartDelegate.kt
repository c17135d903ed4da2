/*
 * Once the view is ready, loads the specializations on the io thread and turns each one into a
 * group that holds only its own id. The groups reach the view on the main thread, and a failure
 * shows an empty list. Selecting a group sends the view a filter map built from it, and unbind
 * disposes the load.
 */
package coldstart

import app.search.putSpecialization
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import me.ondoc.data.models.filters.SpecializationGroup
import me.ondoc.patient.data.PatientEndpoints
import mvp.BasePresenter

/**
 * Loads the specialization groups (each of the doctors' specializations) once the view is ready;
 * a group selected is handed to the view as a filter diff.
 */
class ColdStartDelegate(
    @Suppress("unused") private val type: ColdStartType,
    private val endpoints: PatientEndpoints,
    @Suppress("unused") private val analytics: analytics.AnalyticsTracker,
) : BasePresenter<ColdStartView>() {

    private var request: Disposable? = null

    override fun viewIsReady(isFirstStart: Boolean) {
        super.viewIsReady(isFirstStart)
        // A repeated viewIsReady drops the earlier load, so only one load can answer.
        request?.dispose()
        // Each group's id and its single member are the specialization's id as text.
        request = endpoints.getSpecializations(null)
            .map { list -> list.map { SpecializationGroup(it.id.toString(), it.name, listOf(it.id.toString())) } }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ view?.showGroups(it) }, { view?.showGroups(emptyList()) })
    }

    fun select(model: SpecializationGroup) {
        view?.onFilterChanged(HashMap<String, Any>().putSpecialization(model))
    }

    override fun unbind() {
        request?.dispose()
        super.unbind()
    }
}
