package session

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Keeps the signed-in user's ID for this run of the app; what is set is emitted to [userIds], and
 * a new collector gets the last ID set.
 */
class UserLoggedIdStoreImpl : UserLoggedIdStore, UserIdProvider {

    private val ids = MutableSharedFlow<Long>(replay = 1)

    override val userIds: Flow<Long> = ids

    override fun currentUserId(): Long = ids.replayCache.lastOrNull() ?: -1L

    override fun setUserLoggedId(userId: Long) {
        ids.tryEmit(userId)
    }
}
