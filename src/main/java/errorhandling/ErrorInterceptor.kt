/*
 * Gives errorhandling the errors package's marker interface under the same name.
 */
package errorhandling

typealias ErrorInterceptor = errors.ErrorInterceptor
