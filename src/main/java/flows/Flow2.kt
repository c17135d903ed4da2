package flows

/** The flow engine's trigger flow, under the name the step handlers use. */
typealias Flow2<T> = kotlinx.coroutines.flow.MutableSharedFlow<T>
