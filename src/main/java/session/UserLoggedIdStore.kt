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
}
