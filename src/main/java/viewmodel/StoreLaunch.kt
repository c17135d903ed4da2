package viewmodel

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import mvi.Store

/**
 * Runs [data] in the store's scope and dispatches the action [onSuccess] or [onError] makes of
 * its result.
 */
fun <S, A, E, T> Store<S, A, E>.launch(
    data: suspend () -> T,
    onSuccess: (T) -> A,
    onError: (Throwable) -> A,
): Job = viewModelScope.launch {
    val result = try {
        Result.success(data())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Result.failure(e)
    }
    dispatch(result.fold(onSuccess, onError))
}
