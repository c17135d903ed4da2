/*
 * View for MKB suggestions and search progress, with an optional error.
 */
package garnezo

import hr0.ViewState
import me.ondoc.data.models.MkbModel

interface MkbSuggestionsView : ViewState {

    fun setMkbSuggestions(suggestions: List<MkbModel>)

    fun onSearchMkbSuggestionProgress(isInProgress: Boolean, error: Throwable? = null)
}
