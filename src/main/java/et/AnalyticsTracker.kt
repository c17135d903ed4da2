package et

/** What a screen reports to the app: it was dismissed, an error to show, the session ended. */
interface AnalyticsTracker {
    fun send(action: Action)

    sealed interface Action {
        data object Dismissed : Action

        data class ShowError(val error: String) : Action

        /** The logout finished; [toAuth] opens the sign-in, [message] is shown there when set. */
        data class LogoutDone(val toAuth: Boolean, val message: String?) : Action
    }
}
