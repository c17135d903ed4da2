package hr0

/** The presenter whose requests run in the request processor, imported here under this name. */
typealias RequestPresenter<V, R> = presentation.BasePresenter<V, R>
