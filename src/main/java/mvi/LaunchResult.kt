package mvi

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Runs [task] in the store's scope; its value mapped by [onSuccess], or its failure by [onError], is dispatched to [scope]. */
fun <T, Action> launchResult(
    scope: Store<*, Action, *>,
    task: suspend () -> Result<T>,
    onSuccess: (T) -> Action,
    onError: (Throwable) -> Action,
): Job = scope.viewModelScope.launch {
    scope.dispatch(task().fold(onSuccess, onError))
}
