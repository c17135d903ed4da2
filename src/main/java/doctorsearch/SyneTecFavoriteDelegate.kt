package doctorsearch

import io.reactivex.Scheduler
import kotlinx.coroutines.rx2.rxCompletable
import me.ondoc.patient.libs.network.data.ClinicProfileEndpoints
import mvp.BasePresenter
import mvp.BaseView

/**
 * Makes the clinic the patient picked ([clinicId]) one of their clinics (or takes it out), so the
 * search has the patient's clinics to search in; then [onChanged] runs.
 */
class SyneTecFavoriteDelegate(
    private val endpoints: ClinicProfileEndpoints,
    private val ioScheduler: Scheduler,
    private val uiScheduler: Scheduler,
    private val onChanged: () -> Unit,
) : BasePresenter<Any>() {

    var clinicId: Long = -1L

    fun markSyneTecFavorite(isFavorite: Boolean) {
        val id = clinicId.takeIf { it != -1L } ?: return
        rxCompletable { if (isFavorite) endpoints.addToFavorites(id) else endpoints.removeFromFavorites(id) }
            .subscribeOn(ioScheduler)
            .observeOn(uiScheduler)
            .subscribe({ onChanged() }, { (view as? BaseView)?.showError(it) })
    }
}
