/*
 * Actions the options dialog's host performs on a message, identified by its hash.
 */
package chat.list

interface MessageOptionsCallbacks {
    fun onCopyRequested(messageHash: String)
    fun onResendRequested(messageHash: String)
}
