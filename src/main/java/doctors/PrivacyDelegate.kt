package doctors

import di.ComponentsHolder
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import me.ondoc.data.models.DoctorAccessType
import me.ondoc.data.models.DoctorModel
import me.ondoc.data.wrappers.DoctorModelWrapper
import me.ondoc.patient.data.PatientEndpoints
import mvp.ListDataSource
import mvp.ListPresenter
import mvp.ListView
import processing.ActionProcessor
import repository.AppRouter
import session.UserIdProvider

/**
 * The patient's doctors, page by page, with what each may see: the medical card ([changePrivacy])
 * and the patient's own records ([changeSharing]). A change is sent to the server and the row
 * shows what the server stored. [userLoggedIdProvider] and [usecases] are taken in the callers'
 * form; the requests go through the patient endpoints.
 */
class PrivacyDelegate<V>(
    userLoggedIdProvider: UserIdProvider,
    usecases: AppRouter,
    processor: ActionProcessor,
) : ListPresenter<DoctorModelWrapper, ListView<DoctorModelWrapper>>(processor),
    ListDataSource<DoctorModelWrapper, ListView<DoctorModelWrapper>> {

    var doctors: List<DoctorModelWrapper> = emptyList()
        private set

    private val endpoints: PatientEndpoints get() = ComponentsHolder.patientEndpoints

    override fun loadPage(append: Boolean): Flowable<Int> {
        val offset = if (append) doctors.size else 0
        return endpoints.getMyDoctors(offset).toFlowable().map { models ->
            val rows = models.map { DoctorModelWrapper(it.id, it) }
            doctors = if (append) doctors + rows else rows
            models.size
        }
    }

    override fun refreshView() {
        super.refreshView()
        view?.showItems(doctors)
        view?.showEmptyState(doctors.isEmpty())
    }

    /** Gives the doctor the medical card, or takes it back. */
    fun changePrivacy(doctorId: Long) {
        val doctor = doctorOf(doctorId) ?: return
        val access = if (doctor.access == DoctorAccessType.GIVEN) DoctorAccessType.DENIED else DoctorAccessType.GIVEN
        store(endpoints.setDoctorAccess(doctorId, access.name))
    }

    /** Shares the patient's own records with the doctor, or stops. */
    fun changeSharing(doctorId: Long) {
        val doctor = doctorOf(doctorId) ?: return
        store(endpoints.setDoctorSharing(doctorId, !doctor.isSharingEnabled))
    }

    private fun doctorOf(doctorId: Long): DoctorModel? = doctors.firstOrNull { it.id == doctorId }?.model

    /** The row takes the doctor as the server stored it; a failure shows and the rows stay. */
    private fun store(request: Single<DoctorModel>) {
        addDisposable(request.toFlowable().subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ stored ->
                doctors = doctors.map { if (it.id == stored.id) DoctorModelWrapper(stored.id, stored) else it }
                refreshView()
            }, { error -> view?.setRefreshState(false, error) }))
    }
}
