/*
 * Single-instance toolbar action that carries no data.
 */
package app.toolbar

object CancelToolbarAction : ToolbarAction
