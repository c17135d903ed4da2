package medicineediting

import medicine.mvp.SearchMedicamentSuggestionsPresenter
import medicine.mvp.SearchMedicamentSuggestionsView
import presenters.BasePresenter
import processing.ActionProcessor
import repository.AppRouter

/** The medicament field's view: the search's progress and suggestions, and its start. */
interface MedicamentAddEditContract : SearchMedicamentSuggestionsView {
    fun onViewReady()
}

/** The medicament field's presenter: its search delegate is bound, started and stopped with it. */
class MedicamentAddEditPresenter(usecases: AppRouter, processor: ActionProcessor) : BasePresenter<MedicamentAddEditContract>() {

    val medicamentSuggestionDelegate = SearchMedicamentSuggestionsPresenter<SearchMedicamentSuggestionsView>(usecases, processor)

    override fun bind(view: Any) {
        super.bind(view)
        medicamentSuggestionDelegate.bind(view)
    }

    override fun viewIsReady(isFirstStart: Boolean) {
        super.viewIsReady(isFirstStart)
        medicamentSuggestionDelegate.viewIsReady(isFirstStart)
        view?.onViewReady()
    }

    override fun stop() {
        medicamentSuggestionDelegate.stop()
        super.stop()
    }

    override fun unbind() {
        medicamentSuggestionDelegate.unbind()
        super.unbind()
    }
}
