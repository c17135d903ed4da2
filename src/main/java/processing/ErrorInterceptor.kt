/*
 * Gives the errors package's ErrorInterceptor a name in this package, as the same type.
 */
package processing

typealias ErrorInterceptor = errors.ErrorInterceptor
