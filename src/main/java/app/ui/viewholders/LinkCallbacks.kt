/*
 * Receives the id of the link row the user tapped.
 */
package app.ui.viewholders

interface LinkCallbacks {
    fun onLinkClick(linkId: Long)
}
