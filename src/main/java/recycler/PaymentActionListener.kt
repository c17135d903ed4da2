package recycler

/**
 * The adapter side of SwipeActionCallback: which rows may be swiped and what a swipe does.
 */
interface PaymentActionListener {
    fun onItemSwiped(position: Int)

    fun isSwipeDisabled(position: Int): Boolean
}
