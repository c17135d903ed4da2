package mvp

/** A list screen, as the medical card's lists name it. */
typealias ListDataView<T> = ListView<T>
