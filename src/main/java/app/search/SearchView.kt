/*
 * Lets app.search code use zw.SearchView here, keeping F.
 */
package app.search

typealias SearchView<F> = zw.SearchView<F>
