package presentation

/** The list screen contract, imported here under this name. */
typealias ListView<T> = mvp.ListView<T>
