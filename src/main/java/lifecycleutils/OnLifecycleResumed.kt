/*
 * Ties a lifecycle observer to this composable's stay in composition.
 */
package lifecycleutils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

/** Runs [onResumed] each time [lifecycle] resumes while this is shown. */
@Composable
fun OnLifecycleResumed(lifecycle: Lifecycle, onResumed: () -> Unit) {
    // The latest lambda, so recomposing with a new onResumed keeps the same observer.
    val current = rememberUpdatedState(onResumed)
    DisposableEffect(lifecycle) {
        val observer = LifecycleEventObserver { _, event -> if (event == Lifecycle.Event.ON_RESUME) current.value() }
        // A resumed lifecycle replays ON_RESUME to a new observer, so the callback also runs at
        // once.
        lifecycle.addObserver(observer)
        onDispose { lifecycle.removeObserver(observer) }
    }
}
