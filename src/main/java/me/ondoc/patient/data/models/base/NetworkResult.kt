package me.ondoc.patient.data.models.base

/** Where a request stands: going, its answer, nothing or not found, or its failure. */
sealed interface NetworkResult<out T> {
    data object Loading : NetworkResult<Nothing>

    data class Success<T>(val data: T) : NetworkResult<T>

    data object Empty : NetworkResult<Nothing>

    data object NotFound : NetworkResult<Nothing>

    data class Error(val error: Throwable) : NetworkResult<Nothing>
}
