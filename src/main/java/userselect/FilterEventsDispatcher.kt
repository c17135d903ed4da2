package userselect

/** Hears which of the account's family users was picked. */
interface FilterEventsDispatcher {
    fun onUserIdChanged(userId: Long)
}
