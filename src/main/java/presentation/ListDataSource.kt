package presentation

/** A list data source that is a presenter contract too. */
interface ListDataSource<T, V> : mvp.ListDataSource<T, V>, TaggedPresenter<V>
