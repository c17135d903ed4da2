/*
 * Loads the patient's prescriptions of one status from the server, page by page, into a list held
 * here and shows it in the view. loadPage fetches one page and either extends or replaces the held
 * list; refreshView then shows the rows, the empty state and the add button.
 */
package medicinelist

import common.adapt
import di.ComponentsHolder
import io.reactivex.Flowable
import me.ondoc.patient.data.models.vm.MedicinePrescriptionListViewModel
import mvp.ListPresenter
import processing.ActionProcessor
import repository.AppRouter
import session.UserIdProvider

/**
 * Loads the patient's prescriptions of [status] ("active" or "archived") page by page; a signed-in
 * user may add one.
 */
class MedicinePrescriptionsDelegate(
    private val userIdProvider: UserIdProvider,
    usecases: AppRouter,
    processor: ActionProcessor,
    private val status: String = "active",
) : ListPresenter<MedicinePrescriptionListViewModel, MedicinePrescriptionsView>(processor) {

    var prescriptions: List<MedicinePrescriptionListViewModel> = emptyList()
        private set

    override fun loadPage(append: Boolean): Flowable<Int> {
        // Appending starts after the rows already held (20 held gives offset 20); a reload starts
        // from 0 and discards the old rows.
        val offset = if (append) prescriptions.size else 0
        return ComponentsHolder.patientEndpoints.getMedicinePrescriptions(offset, status, null)
            .toFlowable()
            .map { models ->
                val page = models.map { MedicinePrescriptionListViewModel(it) }
                prescriptions = if (append) prescriptions + page else page
                page.size
            }
            .adapt()
    }

    override fun refreshView() {
        super.refreshView()
        // A current user id of -1 hides the add button.
        view?.setAddButtonVisible(userIdProvider.currentUserId() != -1L)
        view?.showItems(prescriptions)
        view?.showEmptyState(prescriptions.isEmpty())
    }

    fun openDetails(medicineId: Long, medRecordId: Long) {
        view?.openMedicineDetails(medicineId, medRecordId)
    }
}
