package session

import kotlinx.coroutines.flow.Flow

/** Emits the signed-in user's ID each time it is set. */
interface UserIdProvider {
    val userIds: Flow<Long>
}
