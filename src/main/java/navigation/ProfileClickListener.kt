/*
 * Receives the id of a profile row that was clicked.
 */
package navigation

interface ProfileClickListener {
    fun onProfileClick(profileId: Long)
}
