package app.mvi

import androidx.lifecycle.viewModelScope
import app.root.AppRootViewModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Runs [loadInvoker] in the view model's scope and sends the event its result maps to: its value
 * through [onSuccessMapper], its failure through [onFailureMapper].
 */
internal fun <T> AppRootViewModel.launchWithResult(
    loadInvoker: suspend () -> T,
    onSuccessMapper: (T) -> AppRootViewModel.Event,
    onFailureMapper: (Throwable) -> AppRootViewModel.Event,
): Job = viewModelScope.launch {
    val event = try {
        onSuccessMapper(loadInvoker())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        onFailureMapper(e)
    }
    send(event)
}
