/*
 * Screen callbacks for medicament search: progress with any error, then the suggestions list
 * found.
 */
package medicine.mvp

import me.ondoc.data.models.MedicamentSuggestionModel
import presentation.ViewState

interface SearchMedicamentSuggestionsView : ViewState {

    fun onSearchMedicamentSuggestionProgress(isInProgress: Boolean, error: Throwable? = null)

    fun setMedicamentSuggestions(suggestions: List<MedicamentSuggestionModel>)

}
