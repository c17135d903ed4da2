package logoutevents

import kotlinx.coroutines.flow.Flow

/** Tells when the server closed the signed-in user's session. */
interface LogoutEventsSource {
    /** The ID of the signed-in user each time the server answers that its session is closed. */
    val forceLogoutTrigger: Flow<Long>
}
