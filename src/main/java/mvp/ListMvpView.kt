package mvp

/** A list screen, imported here under this name. */
typealias ListMvpView<T> = ListView<T>
