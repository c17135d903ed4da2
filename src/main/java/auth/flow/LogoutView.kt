package auth.flow

/**
 * A screen that can end the session. Each step defaults to doing nothing, so a screen overrides
 * only what it shows.
 */
interface LogoutView {
    fun showLogoutProgress() {}

    /** The session has ended. */
    fun showLogoutDone() {}

    fun showErrorMessage(error: String) {}
}
