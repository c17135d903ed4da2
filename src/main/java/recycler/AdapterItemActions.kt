package recycler

/** What an adapter does with a row by its position: a tap, a choice, whether it can be chosen. */
interface AdapterItemActions {
    fun onPositionClick(position: Int)

    fun onItemSelected(position: Int)

    fun isItemSelectable(position: Int): Boolean
}
