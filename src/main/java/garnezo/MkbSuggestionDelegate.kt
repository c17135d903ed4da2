/*
 * Searches diagnoses for a typed query and passes the match list to the view. Progress is switched
 * on before each request, and either onError, carrying the error, or onComplete switches it off.
 * The repository is built on first use from the shared patient endpoints.
 */
package garnezo

import di.ComponentsHolder
import me.ondoc.data.models.MkbModel
import presentation.BasePresenter
import processing.ActionProcessor
import repository.AppRouter
import repository.MkbRepository
import repository.MkbRepositoryImpl

/** Looks diagnoses up by name or code as the user types; the matches go to the view. */
class MkbSuggestionDelegate<V : MkbSuggestionsView>(
    @Suppress("UNUSED_PARAMETER") usecases: AppRouter,
    processor: ActionProcessor,
) : BasePresenter<V, List<MkbModel>>(processor) {

    private val repository: MkbRepository by lazy { MkbRepositoryImpl(ComponentsHolder.patientEndpoints) }

    fun search(query: String) {
        view?.onSearchMkbSuggestionProgress(true)
        // Each search starts its own subscription.
        subscribeTo(repository.searchMkb(query), this)
    }

    override fun onNext(result: List<MkbModel>) {
        view?.setMkbSuggestions(result)
    }

    override fun onError(error: Throwable) {
        view?.onSearchMkbSuggestionProgress(false, error)
    }

    override fun onComplete() {
        view?.onSearchMkbSuggestionProgress(false)
    }
}
