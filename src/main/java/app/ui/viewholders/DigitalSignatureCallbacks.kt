/*
 * Receives the id of the digital signature whose verify button was clicked.
 */
package app.ui.viewholders

interface DigitalSignatureCallbacks {
    fun onSignatureClick(digitalSignatureId: Long)
}
