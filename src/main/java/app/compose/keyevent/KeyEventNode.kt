/*
 * Compose modifier node that wraps each platform key event in ComposeKeyEvent for optional
 * callbacks; a missing callback returns false.
 */
package app.compose.keyevent

import android.view.KeyEvent
import androidx.compose.ui.Modifier

class KeyEventNode(
    var onEvent: ((ComposeKeyEvent) -> Boolean)?,
    var onPreEvent: ((ComposeKeyEvent) -> Boolean)?,
) : Modifier.Node(),
    KeyEventReceiver {
    override fun onPreKeyEvent(event: KeyEvent): Boolean = onPreEvent?.invoke(ComposeKeyEvent(event)) ?: false
    override fun onKeyEvent(event: KeyEvent): Boolean = onEvent?.invoke(ComposeKeyEvent(event)) ?: false
}
