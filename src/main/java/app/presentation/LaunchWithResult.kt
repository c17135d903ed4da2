package app.presentation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import mvi.Store

/**
 * Runs [block] in the store's scope and dispatches the event its result maps to: its value
 * through [success], its failure through [error].
 */
fun <S, E, M, T> Store<S, E, M>.launchWithResult(
    block: suspend () -> Result<T>,
    success: (T) -> E,
    error: (Throwable) -> E,
): Job = viewModelScope.launch {
    dispatch(block().fold(success, error))
}
