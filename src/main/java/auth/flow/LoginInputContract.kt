package auth.flow

/** A presenter that acts on the login the user entered. */
interface LoginInputContract {
    fun setLogin(login: String)
}
