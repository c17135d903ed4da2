/*
 * Exposes the extras package's pair type under the util package.
 */
package util

typealias ExtraPair<A, B> = extras.ExtraPair<A, B>
