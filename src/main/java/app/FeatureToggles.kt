package app

/** Features the app switches at run time, all off until switched on. */
object FeatureToggles {
    /** Whether a sign-in waits for the session token to be confirmed before it completes. */
    @Volatile
    var loginTokenEnabled: Boolean = false

    fun isLoginTokenEnabled(): Boolean = loginTokenEnabled
}
