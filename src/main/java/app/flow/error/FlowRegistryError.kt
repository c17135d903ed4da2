/*
 * Message-only Exception subtype; only its class tells it apart from sibling errors.
 */
package app.flow.error

class FlowRegistryError(msg: String) : Exception(msg)
