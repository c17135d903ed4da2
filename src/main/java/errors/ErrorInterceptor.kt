package errors

/** Handed to a presenter to take its request errors before its screen does. */
interface ErrorInterceptor
