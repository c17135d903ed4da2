package clinicsoverview

import common.adapt
import io.reactivex.Flowable
import me.ondoc.patient.data.models.vm.ClinicFeedViewModel
import me.ondoc.patient.data.models.vm.MiniClinicViewModel
import mvp.ListPresenter
import processing.ActionProcessor
import repository.AppRouter
import session.UserIdProvider
import core.R as CoreR

/**
 * The clinics overview's feed: the patient's clinics page by page (`getNorneLin`); with none, the
 * add-a-clinic and find-a-clinic cards in their place.
 */
class ClinicsOverviewDelegate<View : ClinicsOverviewDelegateView>(
    private val userLoggedIdProvider: UserIdProvider,
    private val usecases: AppRouter,
    processor: ActionProcessor,
) : ListPresenter<ClinicFeedViewModel, View>(processor) {

    private var clinics: List<ClinicFeedViewModel> = emptyList()

    override fun loadPage(append: Boolean): Flowable<Int> =
        usecases.endpoints.getNorneLin(false, if (append) clinics.size else 0)
            .toFlowable()
            .map { page ->
                val rows = page.mapNotNull { it.clinic }.map { ClinicFeedViewModel(CLINIC, it.id, MiniClinicViewModel(it)) }
                clinics = if (append) clinics + rows else rows
                rows.size
            }
            .adapt()

    override fun refreshView() {
        super.refreshView()
        view?.showItems(clinics.ifEmpty { listOf(ClinicFeedViewModel(PLACEHOLDER, -PLACEHOLDER.toLong()), ClinicFeedViewModel(FIND_CLINIC, -FIND_CLINIC.toLong())) })
        view?.showEmptyState(false)
    }

    override fun viewIsReady(isFirstStart: Boolean) {
        super.viewIsReady(isFirstStart)
        view?.setAddButtonVisible(true)
    }

    /** The medical card's card: where to read about it. */
    fun onMedicalRecord() {
        view?.openUrl(CoreR.string.clinic_feed_medrecord_url)
    }

    /** Connect a clinic: the screen that adds one of the patient's. */
    fun onConnect() {
        view?.openClinicRequest()
    }

    private companion object {
        const val CLINIC = 1300
        const val PLACEHOLDER = 1301
        const val FIND_CLINIC = 1304
    }
}
