package search

import errors.ErrorInterceptor
import mvp.ListDataSource
import mvp.PresenterView

/** A search screen's presenter: it loads the list ([loadData]) for the typed [onSearch] query. */
interface SearchPresenter<T, V> : PresenterView<V>, ListDataSource<T, V> {
    fun onSearch(query: String)

    fun setErrorInterceptor(errorInterceptor: ErrorInterceptor)

    override fun getTag(): String = javaClass.name
}

/** A search screen's results: a load runs, or ended with [onError]. */
interface SearchResultsView<T> {
    fun onError(error: Throwable)

    fun showLoading()

    fun hideLoading()
}

/** A search screen whose rows can be picked one or several at a time. */
interface SelectableSearchView<T> {
    fun setItemSelectionMode(selectionMode: recycler.SelectionMode)
}
