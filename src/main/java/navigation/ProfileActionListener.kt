/*
 * Receives either a request to open a profile by id or a cancellation.
 */
package navigation

interface ProfileActionListener {
    fun onProfileOpen(profileId: Long)
    fun onCancel()
}
