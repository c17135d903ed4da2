package app.ui

import android.view.ViewGroup
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager

/**
 * Begins a delayed transition of type [AutoTransition] on this [ViewGroup], initialized
 * with a specified duration and an optional [updateTransition].
 */
fun ViewGroup.animateTransition(
  durationMs: Long,
  updateTransition: AutoTransition.() -> Unit = AutoTransition::ignoreTransition
) {
  val transition = AutoTransition()
  transition.duration = durationMs
  // Runs after the duration is set, so the caller may override it.
  updateTransition(transition)
  // Child changes made after this call are animated.
  TransitionManager.beginDelayedTransition(this, transition)
}

private fun AutoTransition.ignoreTransition() {
  // ignored
}
