/*
 * Message-only Exception subtype, distinguishable from the other flow errors by type.
 */
package app.flow.error

class FlowStateError(msg: String) : Exception(msg)
