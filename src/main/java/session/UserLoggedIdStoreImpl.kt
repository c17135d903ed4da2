package session

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Keeps the signed-in user's ID for this run of the app; what is set is emitted to [userIds], and
 * a new collector gets the last ID set.
 */
class UserLoggedIdStoreImpl : UserLoggedIdStore, UserIdProvider {

    private val ids = MutableSharedFlow<Long>(replay = 1)
    private val current = MutableStateFlow<Long?>(null)

    override val userIds: Flow<Long> = ids

    override fun currentUserId(): Long = current.value ?: -1L

    override fun loggedUserId(): Long = currentUserId()

    override fun setUserLoggedId(userId: Long) {
        current.value = userId
        ids.tryEmit(userId)
    }

    override fun clearUserLoggedId() {
        current.value = null
    }

    override fun flow(): StateFlow<Long?> = current
}
