package mvi

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** A one-off result for the screen: [Value] carries it, [Empty] clears the one shown before. */
sealed class ResultEvent<out T> {
    class Empty<T> : ResultEvent<T>()

    data class Value<T>(val value: T) : ResultEvent<T>()
}

/**
 * Runs [task] in the store's scope and dispatches its success mapped by [onSuccess], or its failure
 * (also a thrown one) mapped by [onError].
 */
fun <A, T> Store<*, A, *>.launchForResult(
    task: suspend () -> Result<T>,
    onSuccess: (T) -> A,
    onError: (Throwable) -> A,
): Job = viewModelScope.launch {
    dispatch((runCatching { task() }.getOrElse { Result.failure(it) }).onFailure { if (it is CancellationException) throw it }.fold(onSuccess, onError))
}
