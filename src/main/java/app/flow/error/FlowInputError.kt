/*
 * Message-only Exception subtype, caught apart from its sibling flow errors by class.
 */
package app.flow.error

class FlowInputError(msg: String) : Exception(msg)
