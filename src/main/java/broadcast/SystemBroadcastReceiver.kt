/*
 * Registers a receiver for one broadcast action while the calling composable stays in the
 * composition. It unregisters the receiver when the composable leaves or when the context or
 * action changes.
 */
package broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat

/** Hands each system broadcast of [action] to [onSystemEvent] while the caller stays composed. */
@Composable
fun SystemBroadcastReceiver(action: String, onSystemEvent: (Intent) -> Unit) {
    val context = LocalContext.current
    // Lets the receiver call the latest lambda after recomposition without registering again.
    val currentOnSystemEvent by rememberUpdatedState(onSystemEvent)
    // Keyed on context and action, so a change to either disposes the old receiver and registers a
    // new one.
    DisposableEffect(context, action) {
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent) = currentOnSystemEvent(intent)
        }
        // The receiver is not exported, so only broadcasts the app is allowed to get that way
        // arrive here.
        ContextCompat.registerReceiver(context, receiver, IntentFilter(action), ContextCompat.RECEIVER_NOT_EXPORTED)
        onDispose { context.unregisterReceiver(receiver) }
    }
}
