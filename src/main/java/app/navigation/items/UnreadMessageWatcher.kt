/*
 * Declares registering a callback for when a message is read, and a call to stop watching.
 */
package app.navigation.items

interface UnreadMessageWatcher {
    fun addOnMessageReadListener(onMessageRead: () -> Unit)
    fun stop()
}
