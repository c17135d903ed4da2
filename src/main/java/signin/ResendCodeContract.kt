package signin

/** A presenter that can send the user's code again. */
interface ResendCodeContract {
    fun resend()
}
