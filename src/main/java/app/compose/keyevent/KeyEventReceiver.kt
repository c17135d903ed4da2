/*
 * Receives platform key events in two passes, pre and main, each returning a Boolean.
 */
package app.compose.keyevent

import android.view.KeyEvent
import app.compose.node.KeyEventSource

interface KeyEventReceiver : KeyEventSource {

    fun onPreKeyEvent(event: KeyEvent): Boolean

    fun onKeyEvent(event: KeyEvent): Boolean
}
