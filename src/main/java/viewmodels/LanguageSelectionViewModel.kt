/*
 * Loads the languages from the repository into a state flow, as Loaded, or as Invalid when the
 * list is empty. Selecting a language stores its code, reloads the list so the state shows the new
 * choice, sets the app's locales to that code and then recreates the given activity so it shows in
 * that language.
 */
package viewmodels

import android.app.Activity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import languagedata.LanguageRepository
import languagemodel.LanguageItem

/** The app's languages; choosing one keeps it and shows the app in it. */
class LanguageSelectionViewModel(private val repository: LanguageRepository) : ViewModel() {

    private val mutableState = MutableStateFlow(load())

    val state: StateFlow<State> = mutableState

    fun dispatch(action: Action) {
        when (action) {
            is Action.Select -> {
                // Stored first, so the reload on the next line already reflects the choice.
                repository.select(action.model.code)
                mutableState.value = load()
                AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(action.model.code))
                // Recreation comes last, after the locale is set, so the new activity starts in
                // the chosen language.
                action.activity.recreate()
            }
        }
    }

    /**
     * An empty list gives Invalid rather than a Loaded with no rows.
     */
    private fun load(): State = repository.languages().takeIf { it.isNotEmpty() }?.let(State::Loaded) ?: State.Invalid

    sealed interface State {
        /** The build offers no language. */
        data object Invalid : State

        data class Loaded(val languages: List<LanguageItem>) : State
    }

    sealed interface Action {
        /** [activity] is shown again in the language chosen. */
        data class Select(val model: LanguageItem, val activity: Activity) : Action
    }
}
