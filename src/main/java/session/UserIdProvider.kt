package session

import kotlinx.coroutines.flow.Flow

/** Emits the signed-in user's ID each time it is set. */
interface UserIdProvider {
    val userIds: Flow<Long>

    /** The signed-in user's ID, -1 when none is set. */
    fun currentUserId(): Long

    /** The same ID, under the name the doctors feed calls it by. */
    fun loggedUserId(): Long = currentUserId()

    /** The same ID, under the name the presenters call it by. */
    fun getUserId(): Long = currentUserId()
}
