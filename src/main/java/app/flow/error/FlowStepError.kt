/*
 * Another message-only Exception subtype, separable from the others only by class.
 */
package app.flow.error

class FlowStepError(msg: String) : Exception(msg)
