package hr0

/** A presenter of one kind of request's answers ([R]), as the medical card's presenters name it. */
typealias RequestPresenter<V, R> = presentation.BasePresenter<V, R>
