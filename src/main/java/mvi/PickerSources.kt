package mvi

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/** A load that ended with its [Success.value] or failed. */
sealed interface LoadResult<out T> {
    data class Success<T>(val value: T) : LoadResult<T>
    data class Failure(val cause: Throwable) : LoadResult<Nothing>
}

/** The contents of a screen's picker sheet, as each loads. */
fun interface PickerStateSource<T> {
    fun states(): Flow<LoadResult<T>>
}

/** Whether a screen's blocking load runs. */
fun interface LoadingSource {
    fun isLoading(): StateFlow<Boolean>
}
