package app.stream

/** The flow engine's trigger flow under the name the booking handlers use. */
typealias Flow<T> = kotlinx.coroutines.flow.MutableSharedFlow<T>
