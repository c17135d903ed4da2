package app.ui

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A scroll listener for [RecyclerView] which invokes [onEndOfListReached] when a
 * new end of list is reached.
 */
@Suppress("MemberVisibilityCanBePrivate")
internal class EndOfListScrollListener(
  internal val layoutManager: LinearLayoutManager,
  internal val onEndOfListReached: () -> Unit,
) : RecyclerView.OnScrollListener() {

  /**
   * Starts false, so the first arrival at the end notifies.
   */
  internal var wasAtEnd = false

  override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
    val visibleItemCount = layoutManager.childCount
    val totalItemCount = layoutManager.itemCount
    val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
    // For example, first visible position 7 plus 3 children reaches 10 items, so the list is at
    // the end. A position of -1, as in an empty list, never counts as the end.
    val isAtEnd = visibleItemCount + firstVisibleItemPosition >= totalItemCount &&
      firstVisibleItemPosition >= 0
    // Notify only once per arrival at the end; scrolling away from the end
    // allows the next arrival to be notified again.
    if (isAtEnd && !wasAtEnd) {
      wasAtEnd = true
      onEndOfListReached()
    }
    if (!isAtEnd) {
      wasAtEnd = false
    }
  }
}
