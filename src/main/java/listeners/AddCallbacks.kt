package listeners

/** Hears a list's "add" row. */
interface AddCallbacks {
    fun onAddRequested()
}
