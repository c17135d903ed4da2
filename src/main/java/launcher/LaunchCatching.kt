package launcher

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** A scope whose work reports back as events. */
interface EventScope<E> : CoroutineScope {
    fun send(event: E)
}

/** Runs [job] in [scope] and sends the event its result maps to: its value through [onSuccess], its failure through [onFailure]. */
fun <T, E> launchCatching(
    scope: EventScope<E>,
    job: suspend () -> Result<T>,
    onSuccess: (T) -> E,
    onFailure: (Throwable) -> E,
): Job = scope.launch { scope.send(job().fold(onSuccess, onFailure)) }
