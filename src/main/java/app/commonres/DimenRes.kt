/*
 * Makes DimenRes from package mt usable here under the same name.
 */
package app.commonres

typealias DimenRes = mt.DimenRes
