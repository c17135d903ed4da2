package app.stream

/** The signal flow a flow engine's steps run on, under the name the step handlers import. */
typealias Flow<T> = kotlinx.coroutines.flow.MutableSharedFlow<T>
