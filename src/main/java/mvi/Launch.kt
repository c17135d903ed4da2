package mvi

import androidx.lifecycle.viewModelScope
import app.health.vm.HealthContract
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * Runs [launch] in the store's scope; its result mapped by [mapSuccess], or its failure mapped by
 * [mapError], is dispatched to the store.
 */
fun <T> Store<*, HealthContract.Event, *>.launch(
    launch: suspend () -> T,
    mapSuccess: (T) -> HealthContract.Event,
    mapError: (Throwable) -> HealthContract.Event,
) {
    viewModelScope.launch {
        dispatch(runCatching { launch.invoke() }.onFailure { if (it is CancellationException) throw it }.fold(mapSuccess, mapError))
    }
}
