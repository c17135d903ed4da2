package logoutevents

import kotlinx.coroutines.flow.Flow

/** Tells when the server closed the signed-in user's session. */
interface LogoutEventsSource {
    /** The time of each answer that found the session closed. */
    val forceLogoutTrigger: Flow<Long>
}
