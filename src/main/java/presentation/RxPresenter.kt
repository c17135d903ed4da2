/*
 * Gives the presentation package mvp's request-running presenter under the same name.
 */
package presentation

typealias RxPresenter<V, R> = mvp.RxPresenter<V, R>
