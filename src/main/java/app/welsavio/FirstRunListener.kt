/*
 * Callback a parent fragment implements to learn whether the search fragment's view is new.
 */
package app.welsavio

interface FirstRunListener {
    fun onFirstRun(isFirstRun: Boolean)
}
