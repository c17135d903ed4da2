package app.mvi

import kotlinx.coroutines.flow.Flow

/** A source of the events of type [T] that happen while one listens. */
interface Factory<T> {
    fun events(): Flow<T>
}
