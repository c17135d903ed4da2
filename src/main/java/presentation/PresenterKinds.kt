package presentation

import io.reactivex.Flowable
import processing.ActionObserver

/** A screen of a presenter of this package; errors reach it as an [mvp.BaseView]. */
interface BaseView

/** A presenter contract whose requests are keyed by its class name. */
interface TaggedPresenter<V> : mvp.PresenterView<V>

/** Runs [source] as this presenter's request, its results to [observer]. */
fun <T> BasePresenter<*, *>.register(source: Flowable<T>, observer: ActionObserver<T>) = subscribeTo(source, observer)
