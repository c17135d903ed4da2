package app.ui

/**
 * An object that listens for Input changes.
 */
interface InputListener {

    /**
     * Called with the whole current input each time it changes.
     */
    fun onInput(input: String)
}
