/*
 * Receives a profile id and the action string chosen in ProfileActionDialog.
 */
package doctor.search

interface ProfileActionListener {
    fun onProfileAction(profileId: Long, actionType: String)
}
