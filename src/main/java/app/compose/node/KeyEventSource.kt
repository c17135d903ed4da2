/*
 * Calls Compose's DelegatableNode KeyEventSource for code in this package.
 */
package app.compose.node

typealias KeyEventSource = androidx.compose.ui.node.DelegatableNode
