/*
 * Lets binding code use views.ViewFinder under its own package.
 */
package binding

typealias ViewFinder = views.ViewFinder
