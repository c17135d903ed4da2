package flow

/** A state the facade's counters hold and collectors observe. */
typealias Flow<T> = kotlinx.coroutines.flow.StateFlow<T>
