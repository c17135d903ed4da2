/*
 * Fetches medicament name suggestions for a typed query and hands them to the screen.
 * searchMedicamentSuggestions shows progress and queues the use case; each result list goes to
 * setMedicamentSuggestions, and completion or an error ends progress, an error being passed along.
 */
package medicine.mvp

import repository.AppRouter
import mvp.getView
import me.ondoc.data.models.MedicamentSuggestionModel
import mvp.toRequest
import presentation.BasePresenter
import processing.ActionProcessor

class SearchMedicamentSuggestionsPresenter<View : SearchMedicamentSuggestionsView>(
    private val usecases: AppRouter,
    processor: ActionProcessor,
) : BasePresenter<View, List<MedicamentSuggestionModel>>(processor), SearchMedicamentSuggestionsContract<View> {

    /**
     * Progress is shown before resubscribing, so a restored screen shows progress again.
     */
    override fun restoreRequest() {
        getView()?.onSearchMedicamentSuggestionProgress(true)

        // Re-attach to a search request that may still be running
        resubscribe(requestKey(), this)
    }

    override fun onRequestError(error: Throwable) {
        getView()?.onSearchMedicamentSuggestionProgress(false, error)
    }

    override fun onComplete() {
        super.onComplete()

        getView()?.onSearchMedicamentSuggestionProgress(false)
    }

    /**
     * The list goes to the view as received, including when it is empty.
     */
    override fun onNext(result: List<MedicamentSuggestionModel>) {
        getView()?.setMedicamentSuggestions(result)
    }

    fun searchMedicamentSuggestions(query: String) {
        // The previous search is dropped when this one starts under the same request key
        getView()?.onSearchMedicamentSuggestionProgress(true)

        val usecase = usecases.getMedicamentSuggestions(query)
        addRequest(toRequest(usecase, this))
    }

}
