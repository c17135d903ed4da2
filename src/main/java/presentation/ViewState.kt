/*
 * Makes mvp's bound-screen contract reachable from the presentation package under its name.
 */
package presentation

typealias ViewState = mvp.ViewState
