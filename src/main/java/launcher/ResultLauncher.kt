package launcher

import androidx.lifecycle.viewModelScope
import healthplan.welcomeletter.BaseViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import mvi.Store
import app.health.vm.HealthContract
import mvi.launch as launchEvent

/** Runs a view model's request and dispatches its outcome to the view model as an event. */
object ResultLauncher {

    fun <T> launch(
        viewModel: BaseViewModel,
        provider: suspend () -> T,
        onFailure: (Throwable) -> BaseViewModel.Event,
        onSuccess: (T) -> BaseViewModel.Event,
    ) {
        viewModel.viewModelScope.launch {
            viewModel.dispatch(runCatching { provider() }.fold(onSuccess, onFailure))
        }
    }

    /** Runs [call] in the store's scope and dispatches its success or failure as an event. */
    fun <T, Event> launch(
        scope: Store<*, Event, *>,
        call: suspend () -> Result<T>,
        onEach: (T) -> Event,
        onError: (Throwable) -> Event,
    ): Job = scope.viewModelScope.launch {
        scope.dispatch(call().fold(onEach, onError))
    }
}

/** Runs [f] in the health screen's scope; its result mapped by [onSuccess], or its failure by [onError], is dispatched to it. */
fun <T> Store<*, HealthContract.Event, *>.ResultLauncher(
    f: suspend () -> T,
    onSuccess: (T) -> HealthContract.Event,
    onError: (Throwable) -> HealthContract.Event,
) = launchEvent(f, onSuccess, onError)
