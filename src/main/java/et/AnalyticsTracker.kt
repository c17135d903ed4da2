package et

/** What a screen reports to the app: it was dismissed, an error to show, the session ended. */
interface AnalyticsTracker {
    fun send(action: Action)

    /** Opens the screen [command] names. */
    fun execute(command: Command) {}

    sealed interface Command {
        /** The add-clinic screen, its result going to [fragment] under [requestCode]. */
        data class AddClinicForResult(val fragment: androidx.fragment.app.Fragment, val requestCode: Int) : Command
    }

    sealed interface Action {
        data object Dismissed : Action

        data class ShowError(val error: String) : Action

        /** The logout finished; [toAuth] opens the sign-in, [message] is shown there when set. */
        data class LogoutDone(val toAuth: Boolean, val message: String?) : Action
    }
}
