/*
 * Exception keeping the passed parent as its cause, so stack traces chain both.
 */
package app.flow.error

class FlowWrappedError(msg: String, parent: Exception) : Exception(msg, parent)
