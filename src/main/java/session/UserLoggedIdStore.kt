package session

import kotlinx.coroutines.flow.StateFlow

/**
 * Stores the id of the signed-in user.
 */
interface UserLoggedIdStore {
    fun setUserLoggedId(userId: Long)

    /** No user is signed in any more (the session ended). */
    fun clearUserLoggedId()

    /** The signed-in user's ID, null while none is. */
    fun flow(): StateFlow<Long?>

    /** The id of the user the app acts for now, -1 while none is signed in. */
    fun loggedUserId(): Long = flow().value ?: -1L

    /**
     * Ends a screen's switch to another family user: the app acts for [userId], the user it acted
     * for when the screen opened, again.
     */
    fun clear(userId: Long) {
        if (flow().value != null) setUserLoggedId(userId)
    }
}
