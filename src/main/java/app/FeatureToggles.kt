package app

/** Features the app switches at run time, all off until switched on. */
object FeatureToggles {
    /** Whether a sign-in waits for the session token to be confirmed before it completes. */
    @Volatile
    var loginTokenEnabled: Boolean = false

    fun isLoginTokenEnabled(): Boolean = loginTokenEnabled

    /** Whether the patient may call the clinic from the app (the invite-a-clinic bonus is offered with it). */
    @Volatile
    var callEnabled: Boolean = false

    fun isCallEnabled(): Boolean = callEnabled

    /** Whether the patient's insurance programme is on: the chats name the medical coordinator. */
    @Volatile
    var insuranceEnabled: Boolean = false
}
