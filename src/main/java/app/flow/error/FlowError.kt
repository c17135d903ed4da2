/*
 * Message-only Exception subtype that callers can catch by its class alone.
 */
package app.flow.error

class FlowError(msg: String) : Exception(msg)
