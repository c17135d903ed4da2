/*
 * Receives the button tap from the medical-record feed card.
 */
package app.clinic.feed

interface MedicalRecordCallbacks {
    fun onMedicalRecordClick()
}
