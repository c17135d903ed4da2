/*
 * Lets code in package headers use xf0's LayoutRes under the same name.
 */
package headers

typealias LayoutRes = xf0.LayoutRes
