package rooms

/** Hears a chat room's events: someone ([name]) is typing. */
interface RoomEventsListener {
    fun onTyping(name: String)
}
