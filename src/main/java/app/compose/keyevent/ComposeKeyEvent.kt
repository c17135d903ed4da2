/*
 * Gives Compose's key event type the name ComposeKeyEvent in this package.
 */
package app.compose.keyevent

typealias ComposeKeyEvent = androidx.compose.ui.input.key.KeyEvent
