/*
 * Pages the plans of type from the patient endpoints into plans, which refreshView shows along
 * with the empty state; opening a plan is passed straight to the view.
 */
package treatmentplans

import common.adapt
import di.ComponentsHolder
import io.reactivex.Flowable
import me.ondoc.patient.data.models.vm.ZenreVoViewModel
import mvp.ListPresenter
import processing.ActionProcessor
import repository.AppRouter

/** Loads the patient's treatment plans of [type] ("completed" or "active") page by page. */
class CompletedTreatmentPlansDelegate(
    usecases: AppRouter,
    processor: ActionProcessor,
    private val type: String = "completed",
) : ListPresenter<ZenreVoViewModel, TreatmentPlanCallbacks>(processor) {

    var plans: List<ZenreVoViewModel> = emptyList()
        private set

    override fun loadPage(append: Boolean): Flowable<Int> {
        // An append starts at the count already held, so with 20 plans loaded the next page starts
        // at offset 20; a reload starts at 0 and replaces the list.
        val offset = if (append) plans.size else 0
        return ComponentsHolder.patientEndpoints.getTreatmentPlans(type, offset, pageSize)
            .toFlowable()
            .map { models ->
                val page = models.map { ZenreVoViewModel(it) }
                plans = if (append) plans + page else page
                // The page's size is the result, for example 15 when the server returned 15 plans.
                page.size
            }
            .adapt()
    }

    override fun refreshView() {
        super.refreshView()
        view?.showItems(plans)
        view?.showEmptyState(plans.isEmpty())
    }

    fun openTreatmentPlan(treatmentPlanId: Long, medRecordId: Long) {
        view?.openTreatmentPlanDetails(treatmentPlanId, medRecordId)
    }
}
