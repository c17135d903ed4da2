/*
 * Gives hr0's ViewState a name in this package; the alias adds nothing of its own.
 */
package views

typealias ViewState = hr0.ViewState
