/*
 * Makes the mvp package's ViewState usable under this package's name.
 */
package app.presenter

typealias ViewState = mvp.ViewState
