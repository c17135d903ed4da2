package launcher

import androidx.lifecycle.viewModelScope
import healthplan.welcomeletter.BaseViewModel
import kotlinx.coroutines.launch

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
}
