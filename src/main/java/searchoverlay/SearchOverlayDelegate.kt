package searchoverlay

/** A search overlay's search (the query typed, the filter diff it hands on), under this name. */
typealias SearchOverlayDelegate<V> = app.search.SearchPresenter<V>
