package common.coroutines

import app.timeselect.reducer.PickDoctorViewModel
import kotlinx.coroutines.Job
import store.launchLoad

/** Runs a search of the doctor picker and dispatches its result as [onSuccess] or [onFailure] makes it an event. */
internal fun <T> PickDoctorViewModel.launchSearchJob(
    onRunning: suspend () -> T,
    onSuccess: (T) -> PickDoctorViewModel.Event,
    onFailure: (Throwable) -> PickDoctorViewModel.Event,
): Job = launchLoad(onRunning, onSuccess, onFailure)
