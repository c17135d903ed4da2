/*
 * Receives the add-clinic tap from the clinic placeholder card's action button.
 */
package app.clinic.feed

interface ClinicPlaceholderCallbacks {
    fun onAddClinicClick()
}
