/*
 * Declares how to show an error given as message, throwable, both or neither.
 */
package app.common

interface ErrorDisplay {

    fun displayError(
        errorMessage: String? = null,
        error: Throwable? = null,
    )
}
