package listeners

/** Hears a list's "add" item. */
interface AddCallbacks {
    fun onAddRequested()
}
