package app.viewmodel

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import mvi.Store

/** Runs [work] in the store's scope and dispatches its success or failure as an event. */
fun <T, Event> Store<*, Event, *>.launch(
    work: suspend () -> Result<T>,
    onSuccess: (T) -> Event,
    onFailure: (Throwable) -> Event,
): Job = viewModelScope.launch { dispatch(work().fold(onSuccess, onFailure)) }
