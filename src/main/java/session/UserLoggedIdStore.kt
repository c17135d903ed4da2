package session

/**
 * Stores the id of the signed-in user.
 */
interface UserLoggedIdStore {
    fun setUserLoggedId(userId: Long)
}
