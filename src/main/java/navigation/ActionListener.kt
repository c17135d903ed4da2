/*
 * Receives the two outcomes of an action: carried out or cancelled.
 */
package navigation

interface ActionListener {
    fun onAction()
    fun onCancel()
}
