/*
 * Lets code in this package use navkeys.NavKey under that name.
 */
package tabs

typealias NavKey = navkeys.NavKey
