/*
 * Another name for Kotlin's Pair, for any two types.
 */
package extras

typealias ExtraPair<A, B> = Pair<A, B>
