/*
 * Makes StringRes from package mt usable here under the same name.
 */
package app.commonres

typealias StringRes = mt.StringRes
