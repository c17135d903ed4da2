/*
 * Makes the errors package's error description usable under this package's name.
 */
package hv0

typealias ErrorDescription = errors.ErrorDescription
