package presenter

import kotlinx.coroutines.Job
import mvi.Store
import mvi.launchForResult as storeLaunchForResult

/** `mvi.launchForResult`, under the package the view models import it from. */
fun <A, T> Store<*, A, *>.launchForResult(
    task: suspend () -> Result<T>,
    onSuccess: (T) -> A,
    onError: (Throwable) -> A,
): Job = storeLaunchForResult(task, onSuccess, onError)
