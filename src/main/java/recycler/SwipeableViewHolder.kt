package recycler

/**
 * A holder that decides itself whether its row may be swiped (see SwipeActionCallback).
 */
interface SwipeableViewHolder {
    fun isSwipeEnabled(): Boolean
}
