package app.action

/** The request processor and the error interceptor, imported here under this package. */
typealias ActionProcessor = processing.ActionProcessor

typealias ErrorInterceptor = errors.ErrorInterceptor
