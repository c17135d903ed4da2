package app.activity

import app.agreement.AgreementOrigin
import app.deeplink.DeepLink

/** Opens the screens that are activities of their own: the root again, sign-in, agreements. */
interface ActivityNavigation {
    fun send(command: Command)

    /** The next screen opened replaces every activity of the task. */
    fun clear()

    sealed interface Command {
        /** The root screen, with the deep link it should open. */
        data class Root(val clearTask: Boolean, val deepLink: DeepLink?) : Command

        /** An agreement the user must sign before going on. */
        data class Agreement(
            val origin: AgreementOrigin,
            val agreementId: Long,
            val isReadOnly: Boolean,
            val deepLink: DeepLink?,
        ) : Command

        /** The profile the user must complete before going on. */
        data class ProfileSetup(val deepLink: DeepLink?) : Command

        /** Sign-in; [mode] tells why it opens. */
        data class Auth(val mode: Mode, val deepLink: DeepLink?) : Command {
            enum class Mode { SessionClosed, ForcePasswordReset }
        }
    }
}
