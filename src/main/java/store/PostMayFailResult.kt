package store

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Runs [mayFail] in the store's scope and dispatches its value as [onSuccess] makes it an action,
 * or its failure as [onFailure] does: exactly one action follows.
 */
fun <State, Action, Message, Effect, T> BaseStore<State, Action, Message, Effect>.postMayFailResult2(
    mayFail: suspend () -> Result<T>,
    onSuccess: (T) -> Action,
    onFailure: (Throwable) -> Action,
): Job = viewModelScope.launch { dispatch(mayFail().fold(onSuccess, onFailure)) }
