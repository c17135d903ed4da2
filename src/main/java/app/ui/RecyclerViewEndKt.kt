package app.ui

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Set a [OnScrollListener] on this [RecyclerView] and call [function] when
 * the list scrolled to the end.
 */
fun RecyclerView.onReachEnd(function: () -> Unit) {
  // Any other or null layout manager makes this cast throw.
  addOnScrollListener(
    EndOfListScrollListener(
      layoutManager as LinearLayoutManager,
      function::invoke
    )
  )
}
