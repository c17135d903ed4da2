package store

import androidx.lifecycle.viewModelScope
import app.timeselect.reducer.PickDoctorViewModel
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Runs [load] and dispatches its value as [transform] makes it an event, or its failure as
 * [recover] does; a cancelled load dispatches nothing.
 */
internal suspend fun <T> PickDoctorViewModel.runLoad(
    load: suspend () -> T,
    transform: (T) -> PickDoctorViewModel.Event,
    recover: (Throwable) -> PickDoctorViewModel.Event,
) {
    val event = try {
        transform(load())
    } catch (cancelled: CancellationException) {
        throw cancelled
    } catch (failure: Throwable) {
        recover(failure)
    }
    dispatch(event)
}

/** [runLoad] in the picker's scope. */
internal fun <T> PickDoctorViewModel.launchLoad(
    load: suspend () -> T,
    transform: (T) -> PickDoctorViewModel.Event,
    recover: (Throwable) -> PickDoctorViewModel.Event,
): Job = viewModelScope.launch { runLoad(load, transform, recover) }
