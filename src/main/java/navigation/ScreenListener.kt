/*
 * Receives the id of the screen chosen for display.
 */
package navigation

interface ScreenListener {
    fun onScreenSelected(screenId: Long)
}
