/*
 * Deletes a vaccination through the use cases' deleteVaccination once confirmDelete is called; the
 * screen hears of progress and the deleted id only when the view is a VaccinationEditView.
 */
package delegates

import processing.ActionProcessor
import repository.AppRouter
import vaccination.edit.VaccinationEditView

/** Deletes the vaccination whose id was set. */
class DeleteVaccinationDelegate<V>(
    private val usecases: AppRouter,
    processor: ActionProcessor,
) : DeleteRecordDelegate<V>(processor) {

    private val screen: VaccinationEditView? get() = view as? VaccinationEditView

    override fun deleteRequest(id: Long) = usecases.deleteVaccination(id)

    override fun showProgress(isInProgress: Boolean, error: Throwable?) {
        screen?.showLoadingProgress(isInProgress, error)
    }

    override fun showDeleted(id: Long) {
        screen?.onMedDataDeleted(id)
    }

    /**
     * Deletes the id last set.
     */
    fun confirmDelete() = startDelete()
}
