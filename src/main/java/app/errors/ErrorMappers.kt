/*
 * Lets this package use the shared error resolver as ErrorMappers.
 */
package app.errors

typealias ErrorMappers = errors.ErrorMessageResolver
