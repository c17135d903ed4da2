/*
 * Makes mvp's presenter contract reachable from the presenters package under its name.
 */
package presenters

typealias PresenterView<V> = mvp.PresenterView<V>
